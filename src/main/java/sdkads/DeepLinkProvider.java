/*
 * Each method passes the caller's list, server order and layout parameters straight to
 * AdRequestQueue.addOrderEntries and differs from the others only in the key prefix and type
 * string it hands over.
 */
package sdkads;

import android.content.Context;

import java.util.ArrayList;

import adproviders.PlacementKey;
import ads.model.AdItem;
import app.ads.layout.AdLayoutParams;
import app.ads.request.AdRequestQueue;

/**
 * Adds the deep-link (house) ads that the server's ad order (a JSON array) names.
 */
public class DeepLinkProvider {
    public static void addDeepLinks(Context context, ArrayList<AdItem> list, String serverOrder, AdLayoutParams params) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "dl_", "deeplink", params);
    }

    public static void addDeepLinkFallbacks(Context context, ArrayList<AdItem> list, String serverOrder, AdLayoutParams params) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "dlf_", "deeplink", params);
    }

    public static void addDeepLinkRewards(Context context, ArrayList<AdItem> list, String serverOrder, AdLayoutParams params) {
        // The plain and fallback variants share the type "deeplink" and differ only by prefix,
        // while the reward and interstitial variants pass their own type strings.
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "dlr_", "deeplink_reward", params);
    }

    public static void addDeepLinkInterstitials(Context context, ArrayList<AdItem> list, String serverOrder, PlacementKey placementKey, AdLayoutParams params) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "dli_", "deeplink_interstitial", params);
    }
}
