package callbacks;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Outcome of a purchase flow started by billing.BillingManager. */
public interface BlockChecker {
    void onPurchased(List<Purchase> purchases);

    void onFailed(String message);

    void onCancelled(String message);
}
