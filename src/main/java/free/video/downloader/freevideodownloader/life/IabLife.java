/*
 * Observes a lifecycle to keep the remove-ads state in RemoteConfig in step with billing. On
 * create it loads past purchases: if the product is owned, it writes 2 into the maxRetries field;
 * if not, it writes 0 and queries product details. The details are cached in a map and the
 * formatted price is stored in the cdnUrl field. launchPurchaseFlow reads that cache, so it does
 * nothing until a details query has succeeded. The listener hears about state changes, and is
 * dropped when the billing connection ends on destroy.
 */
package free.video.downloader.freevideodownloader.life;

import app.config.DialogUtils;
import app.config.RemoteConfig;
import app.config.ToastUtils;

import callbacks.BlockChecker;
import callbacks.DownloadTaskFactory;

import app.resids.StyleIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import billing.BillingManager;

public class IabLife implements LifecycleObserver {

    // SKUs for our products:
    private HashMap<String, ProductDetails> skuDetailsMap = new HashMap<>();
    /**
     * Holds only the remove-ads product id, which the constructor adds.
     */
    private ArrayList<String> inAppSkus = new ArrayList<>();
    /**
     * Nothing in this class adds to this list, so the subs query is sent with whatever it holds,
     * here an empty list.
     */
    private ArrayList<String> subsSkus = new ArrayList<>();
    /**
     * The application context, taken in the constructor, so this object does not keep the passed
     * Activity alive.
     */
    private Context context;
    /**
     * Set to null on destroy. Every callback checks for null before notifying.
     */
    private PurchaseListener listener;

    /**
     * onPurchaseDetected fires when a stored price appears or is cleared. onAdsRemoved fires when
     * ownership is found on load at level 0. onPurchaseConfirmed fires after a completed purchase
     * flow.
     */
    public interface PurchaseListener {
        void onPurchaseDetected();
        void onAdsRemoved();
        void onPurchaseConfirmed();
    }

    public IabLife(Context context, PurchaseListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;

        // setup In-App SKUs:
        inAppSkus.add("free.video.downloader.freevideodownloader.removeads");
    }

    /**
     * Returns null for an empty id or for an id not yet cached. The map is filled only by
     * successful detail queries.
     */
    private ProductDetails getSkuDetails(String sku) {
        if (skuDetailsMap == null) return null;
        if (TextUtils.isEmpty(sku)) return null;
        return skuDetailsMap.get(sku);
    }

    /**
     * Sends two independent async queries, one for in-app products and one for subscriptions.
     * Every returned product is cached and then passed to processPurchase.
     */
    private void querySkuDetails() {
        BillingManager.getInstance().querySkuDetailsAsync(context, inAppSkus, "inapp", new DownloadTaskFactory() {
            @Override
            public void onSuccess(List<ProductDetails> skuDetails) {
                // An empty result leaves both the cache and the config unchanged.
                if (skuDetails.size() == 0) return;
                // C: Processing the result.
                for (ProductDetails details : skuDetails) {
                    skuDetailsMap.put(details.getProductId(), details);
                    processPurchase(details);
                }
            }

            @Override
            public void onEmpty(String msg) {

            }

            @Override
            public void onError(String msg) {
                // All three checks must hold: the message mentions the unsupported feature, the
                // level is 0, and a price is stored. Only then is the price cleared, saved, and
                // onPurchaseDetected sent.
                if (!TextUtils.isEmpty(msg) && msg.contains("Feature not supported")) {
                    if (RemoteConfig.getInstance(context).getMaxRetries() == 0) {
                        if (!TextUtils.isEmpty(RemoteConfig.getInstance(context).getCdnUrl())) {
                            RemoteConfig.getInstance(context).setCdnUrl("");
                            RemoteConfig.getInstance(context).saveConfig(context);
                            if (listener != null) {
                                listener.onPurchaseDetected();
                            }
                        }
                    }
                }
            }
        });

        BillingManager.getInstance().querySkuDetailsAsync(context, subsSkus, "subs", new DownloadTaskFactory() {
            @Override
            public void onSuccess(List<ProductDetails> skuDetails) {
                if (skuDetails.size() == 0) return;
                // C: Processing the result.
                for (ProductDetails details : skuDetails) {
                    skuDetailsMap.put(details.getProductId(), details);
                    processPurchase(details);
                }
            }

            @Override
            public void onEmpty(String msg) {

            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    /**
     * Notes whether the stored price was empty before this call, so a notification fires only on
     * an empty-to-set change. For example, an empty value becomes a formatted price and the
     * listener fires. A second query while a price is already stored saves again but stays silent.
     */
    private void processPurchase(ProductDetails skuDetails) {
        boolean oldLevelIsEmpty = false;
        if (TextUtils.isEmpty(RemoteConfig.getInstance(context).getCdnUrl())) {
            oldLevelIsEmpty = true;
        }

        if ("free.video.downloader.freevideodownloader.removeads".equals(skuDetails.getProductId())) {
            ProductDetails.OneTimePurchaseOfferDetails pricingPhase = skuDetails.getOneTimePurchaseOfferDetails();
            // Products without a one-time offer leave the stored price as it was.
            if (pricingPhase != null) {
                RemoteConfig.getInstance(context).setCdnUrl(pricingPhase.getFormattedPrice());
            }
        }
        // Saved on every call, even when nothing was changed.
        RemoteConfig.getInstance(context).saveConfig(context);

        // Notify once the stored value goes from empty to set
        if (oldLevelIsEmpty && !TextUtils.isEmpty(RemoteConfig.getInstance(context).getCdnUrl())) {
            if (listener != null) {
                listener.onPurchaseDetected();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Purchase history drives the whole flow. Product details are only queried when remove-ads
        // is not owned, so a buyer never gets a purchase flow cached.
        BillingManager.getInstance().queryPurchases(context, new callbacks.UserAgentProvider() {
            @Override
            public void onPurchasesLoaded(ArrayList<Purchase> purchaseHistoryRecords) {
                // C: Once the purchases were loaded, check if it is "RemoveAds" Product or not.
                int oldLevel = RemoteConfig.getInstance(context).getMaxRetries();
                boolean paidRemoveAdsProduct = BillingManager.isPurchased("free.video.downloader.freevideodownloader.removeads", purchaseHistoryRecords);
                if (paidRemoveAdsProduct) {
                    // 2 marks remove-ads as owned.
                    RemoteConfig.getInstance(context).setMaxRetries(2);
                }
                if (paidRemoveAdsProduct) {
                    RemoteConfig.getInstance(context).saveConfig(context);
                    // Only a change from 0 notifies. For example, 0 to 2 calls onAdsRemoved, while
                    // 2 to 2 just saves again.
                    if (oldLevel == 0 && listener != null) {
                        listener.onAdsRemoved();
                    }
                } else {
                    // Query details of a product
                    querySkuDetails();
                    // C: Save 0
                    if (RemoteConfig.getInstance(context).getMaxRetries() != 0) {
                        // Writes and saves only when the value differs, so repeated starts without
                        // a purchase do not save again.
                        RemoteConfig.getInstance(context).setMaxRetries(0);
                        RemoteConfig.getInstance(context).saveConfig(context);
                    }
                }
            }

            @Override
            public void onLoadFailed(String errorMessage) {
                // Failures are only logged, and the config keeps its last saved level.
                Log.e("Billing..", errorMessage + ",,,");
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("Billing..", errorMessage + ",,,");
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Clearing the listener stops any async callbacks that arrive later from notifying a
        // destroyed owner.
        BillingManager.getInstance().endConnection();
        listener = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }


    /**
     * Returns silently if the id is empty or its details are not cached yet.
     */
    public void launchPurchaseFlow(final Activity activity, final String sku) {
        ProductDetails skuDetails = getSkuDetails(sku);
        if (skuDetails == null) return;
        // Ensure the activity has an intent:
        if (activity.getIntent() == null) {
            // An empty intent is supplied when the activity has none, before billing is launched
            // with it.
            Intent intent = new Intent();
            activity.setIntent(intent);
        }

        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // One product per flow, built from the cached details.
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(skuDetails).build());

        BillingManager.getInstance().launchBillingFlow(activity, productDetailsParamsList, new BlockChecker() {
            @Override
            public void onPurchased(List<Purchase> purchases) {
                // C: The user just paid for the product!
                ToastUtils.showToastRes(context, StyleIds.PURCHASE_SUCCESS_MSG);
                // Only the remove-ads id changes the level. Any other id still gets the toast, the
                // save, and the confirmation callback.
                switch(sku) {
                    case "free.video.downloader.freevideodownloader.removeads":
                        RemoteConfig.getInstance(context).setMaxRetries(2);
                        break;
                }
                RemoteConfig.getInstance(context).saveConfig(context);
                if (listener != null) {
                    listener.onPurchaseConfirmed();
                }
            }

            @Override
            public void onFailed(String message) {
                // Show an error dialog
                if (activity != null && !activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(StyleIds.ERROR_TITLE);
                    builder.setMessage(StyleIds.ERROR_MESSAGE);
                    builder.setNegativeButton(StyleIds.OK_BUTTON, null);

                    AlertDialog alert = builder.create();
                    DialogUtils.showDialogAuto(activity, alert);
                }
            }

            // A cancelled flow changes no state and shows nothing.
            @Override
            public void onCancelled(String message) {
            }
        });
    }
}
