package callbacks;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

/** Answer to a purchases query of billing.BillingManager. */
public interface UserAgentProvider {
    void onPurchasesLoaded(ArrayList<Purchase> purchases);

    void onLoadFailed(String errorMessage);

    void onError(String errorMessage);
}
