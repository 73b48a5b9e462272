/*
 * Wraps BillingManager's purchase query and consume calls for the test tools, turning each of
 * their answers into one call on the caller's QueryCallback or ConsumeCallback. isValidPurchase
 * lets the caller pick the remove-ads purchase from the queried list before passing it to consume.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

import callbacks.ConsumeCallback;
import callbacks.QueryCallback;
import callbacks.UserAgentProvider;

/**
 * The settings screen's test tools over the billing client: list the owned purchases and consume
 * the remove-ads one so that it can be bought again.
 */
public class PurchaseHelper {

    static final String REMOVE_ADS = "free.video.downloader.freevideodownloader.removeads";
    private static PurchaseHelper instance;

    /**
     * Lazily created; synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized PurchaseHelper getInstance() {
        if (instance == null) {
            instance = new PurchaseHelper();
        }
        return instance;
    }

    /**
     * Each of the manager's three outcomes maps to exactly one callback method, so the caller
     * hears once per query.
     */
    public void query(Context context, QueryCallback callback) {
        BillingManager.getInstance().queryPurchases(context, new UserAgentProvider() {
            @Override
            public void onPurchasesLoaded(ArrayList<Purchase> purchases) {
                callback.onPurchasesLoaded(purchases);
            }

            @Override
            public void onLoadFailed(String errorMessage) {
                callback.onQueryFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onQueryError(errorMessage);
            }
        });
    }

    /** A paid remove-ads purchase. */
    public static boolean isValidPurchase(Purchase purchase) {
        // The null check comes first, so a null purchase gives false. A remove-ads purchase in any
        // state other than PURCHASED also gives false.
        return purchase != null && purchase.getProducts().contains(REMOVE_ADS)
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    public void consume(Context context, Purchase purchase, ConsumeCallback callback) {
        // Only response code OK counts as consumed. Any other code sends the billing result's
        // debug message to onConsumeFailed.
        BillingManager.getInstance().consume(context, purchase, result -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                callback.onSuccess();
            } else {
                callback.onConsumeFailed(result.getDebugMessage());
            }
        }, callback::onInitFailed);
    }
}
