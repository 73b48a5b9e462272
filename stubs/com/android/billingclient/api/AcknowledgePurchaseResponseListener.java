// Stand-in for the Play billing listener AcknowledgePurchaseResponseListener (not served here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
