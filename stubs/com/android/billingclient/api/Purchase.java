// Stand-in for the Play billing purchase (not served here), read from its JSON as the store gives it.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    public String getPurchaseToken() { return json.optString("purchaseToken", json.optString("token")); }

    /**
     * Hands back the JSON's purchaseState as it stands, defaulting to PURCHASED; the Play client
     * instead reads a stored 4 as PENDING and any other value as PURCHASED.
     */
    public int getPurchaseState() { return json.optInt("purchaseState", PurchaseState.PURCHASED); }

    public String getSignature() { return signature; }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
