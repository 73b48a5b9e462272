package callbacks;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/** Answer to a product details query of billing.BillingManager. */
public interface DownloadTaskFactory {
    void onSuccess(List<ProductDetails> skuDetails);

    void onEmpty(String msg);

    void onError(String msg);
}
