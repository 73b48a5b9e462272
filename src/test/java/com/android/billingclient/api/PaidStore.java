package com.android.billingclient.api;

import org.json.JSONException;

/**
 * Test-only: lets a test own a product in the billing stand-in (which otherwise answers unpaid).
 */
public final class PaidStore {
    private PaidStore() {
    }

    public static void markPaid(String productId) throws JSONException {
        synchronized (BillingClient.ownedPurchases) {
            BillingClient.ownedPurchases.add(new Purchase("{\"productId\":\"" + productId
                    + "\",\"purchaseState\":1,\"purchaseToken\":\"test-token\",\"acknowledged\":true}", ""));
        }
    }

    public static void clear() {
        synchronized (BillingClient.ownedPurchases) {
            BillingClient.ownedPurchases.clear();
        }
    }
}
