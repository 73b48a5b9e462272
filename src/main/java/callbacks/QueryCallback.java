package callbacks;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

/** Answer to a purchases query of billing.PurchaseHelper. */
public interface QueryCallback {
    void onPurchasesLoaded(ArrayList<Purchase> purchases);

    void onQueryFailed(String error);

    void onQueryError(String error);
}
