/*
 * Wraps one lazily built BillingClient shared through a process-wide instance. Every operation
 * goes through whenReady, which builds the client on first use, runs the task at once when
 * connected and otherwise starts a connection and runs it, or reports the failure, when setup
 * ends. Purchase results arrive at onPurchasesUpdated, which hands them to the callback stored by
 * the latest launchBillingFlow and clears it, so each flow gets at most one answer there.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import callbacks.BlockChecker;
import callbacks.DownloadTaskFactory;
import callbacks.UserAgentProvider;

/**
 * The app's one billing client: connects on demand, then queries products and purchases, runs a
 * purchase flow and consumes purchases, answering through the app's callbacks.
 */
public class BillingManager {

    private static BillingManager instance;
    private BillingClient client;
    /**
     * Callback of the purchase flow in progress; set when a flow is launched and cleared when its
     * result arrives or the launch fails.
     */
    private BlockChecker flowCallback;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /** Runs the task once the client is connected, or reports the setup failure. */
    void whenReady(Context context, Runnable task, OnFailure failure) {
        if (client == null) {
            // Built with the application context so the shared client does not hold an activity;
            // the library requires pending purchases to be enabled before build.
            client = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener(this::onPurchasesUpdated)
                    .enablePendingPurchases()
                    .build();
        }
        if (client.isReady()) {
            task.run();
            return;
        }
        // When not connected, the task waits for this setup result; any response code other than
        // OK goes to failure with the library's debug message.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    task.run();
                } else {
                    failure.onFailure(result.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                failure.onFailure("Billing service disconnected");
            }
        });
    }

    interface OnFailure {
        void onFailure(String message);
    }

    /**
     * Package-level access to the client, which stays null until whenReady first runs.
     */
    BillingClient client() {
        return client;
    }

    public void querySkuDetailsAsync(Context context, List<String> skus, String type, DownloadTaskFactory callback) {
        // A null or empty product list answers onEmpty without connecting.
        if (skus == null || skus.isEmpty()) {
            callback.onEmpty("No products");
            return;
        }
        whenReady(context, () -> {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String sku : skus) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(type).build());
            }
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                    (result, details) -> {
                        // Three outcomes: an error status goes to onError, an OK answer without
                        // details to onEmpty, otherwise the details list to onSuccess.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            callback.onError(result.getDebugMessage());
                        } else if (details == null || details.isEmpty()) {
                            callback.onEmpty("No product details");
                        } else {
                            callback.onSuccess(details);
                        }
                    });
        }, callback::onError);
    }

    public void queryPurchases(Context context, UserAgentProvider callback) {
        whenReady(context, () -> client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // A null list is passed on as an empty one, and a non-null list is copied
                        // into a new ArrayList.
                        callback.onPurchasesLoaded(purchases == null ? new ArrayList<>() : new ArrayList<>(purchases));
                    } else {
                        callback.onLoadFailed(result.getDebugMessage());
                    }
                }), callback::onError);
    }

    /** True when one of the purchases holds the product and is paid. */
    public static boolean isPurchased(String sku, List<Purchase> purchases) {
        if (purchases == null) return false;
        for (Purchase purchase : purchases) {
            // A purchase may cover several products; pending or unspecified ones do not count as
            // paid.
            if (purchase.getProducts().contains(sku)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    public void launchBillingFlow(Activity activity, ArrayList<BillingFlowParams.ProductDetailsParams> params, BlockChecker callback) {
        whenReady(activity, () -> {
            // Stored before the flow starts so onPurchasesUpdated can find it; a failed launch
            // clears it and reports the failure directly.
            flowCallback = callback;
            BillingResult result = client.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build());
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                flowCallback = null;
                callback.onFailed(result.getDebugMessage());
            }
        }, callback::onFailed);
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        BlockChecker callback = flowCallback;
        // Results that arrive with no stored callback, such as those after a flow was already
        // answered, are dropped.
        if (callback == null) return;
        flowCallback = null;
        int code = result.getResponseCode();
        // An OK code with a null list falls through to onFailed, as does any code other than
        // USER_CANCELED.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            callback.onPurchased(purchases);
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            callback.onCancelled(result.getDebugMessage());
        } else {
            callback.onFailed(result.getDebugMessage());
        }
    }

    void consume(Context context, Purchase purchase, ConsumeListener listener, OnFailure failure) {
        // The purchase's token is consumed; the listener gets the result whatever its code, and
        // the returned token is not passed on.
        whenReady(context, () -> client.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (result, token) -> listener.onConsumed(result)), failure);
    }

    interface ConsumeListener {
        void onConsumed(BillingResult result);
    }

    public void endConnection() {
        // Does nothing when no client was ever built.
        if (client != null) {
            client.endConnection();
        }
    }
}
