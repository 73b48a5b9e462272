/*
 * Adds web ad entries from the server's ad order under three prefixes, each mapped to its own
 * adapter name.
 */
package app.ads.request;

import android.content.Context;

import java.util.ArrayList;

import ads.model.AdItem;
import app.ads.layout.AdLayoutParams;

/**
 * Adds the web ads that the server's ad order (a JSON array) names.
 */
public class WebAdRequest {
    /**
     * Entries prefixed web_ become web items with the given layout settings; appId is not passed
     * on, so these items carry an empty app id.
     */
    public static void queueWebAds(Context context, ArrayList<AdItem> list, String serverOrder, String appId, AdLayoutParams params) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "web_", "web", params);
    }

    /**
     * Native and interstitial web entries get no layout settings, so their bundle holds only
     * app_id; web_ never matches a webn_ or webi_ entry, so no entry is added twice.
     */
    public static void queueWebNativeAds(Context context, ArrayList<AdItem> list, String serverOrder, String appId) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "webn_", "web_native", null);
    }

    public static void queueWebInterstitialAds(Context context, ArrayList<AdItem> list, String serverOrder, String appId) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "webi_", "web_interstitial", null);
    }
}
