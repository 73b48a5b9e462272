// Stand-in for the zjsoft AdMob mediation's per-country requests (not served here): the entries of
// the server's ad order (a JSON array) that name the country's medium-rectangle units.
package com.zjsoft.admob;

import android.content.Context;

import java.util.ArrayList;

import ads.model.AdItem;
import adproviders.PlacementKey;
import app.ads.layout.AdLayoutParams;
import app.ads.request.AdRequestQueue;

public class CountryAdRequests {
    private CountryAdRequests() {
    }

    private static String prefix(String kind, String countryCode) {
        return countryCode == null || countryCode.isEmpty() ? kind + "_" : kind + "_" + countryCode + "_";
    }

    public static void addMediumRectangleAdRequests(Context context, ArrayList<AdItem> list, String serverOrder,
                                                    AdLayoutParams params, String countryCode) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, prefix("mr", countryCode), AdRequestFactory.MREC, params);
    }

    public static void addMediumRectangleBrandRequests(Context context, ArrayList<AdItem> list, String serverOrder,
                                                       AdLayoutParams params, String countryCode) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, prefix("mrb", countryCode), AdRequestFactory.BRAND, params);
    }

    public static void addMrecRequests(Context context, ArrayList<AdItem> list, String serverOrder,
                                       AdLayoutParams params, String countryCode) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, prefix("mrec", countryCode), AdRequestFactory.MREC, params);
    }

    public static void addMediumRectangleAds(Context context, ArrayList<AdItem> list, String serverOrder,
                                             PlacementKey placementKey, AdLayoutParams params, String countryCode) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, prefix("mri", countryCode), AdRequestFactory.PLACEMENT, params);
    }
}
