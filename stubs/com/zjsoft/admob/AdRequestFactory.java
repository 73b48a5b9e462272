// Stand-in for the zjsoft AdMob mediation's request factory (not served here): turns the app's ad
// unit holders into AdMob requests of the app's ad list, one per holder given.
package com.zjsoft.admob;

import java.util.ArrayList;

import ads.model.AdItem;
import adproviders.LocalAdProvider;
import adproviders.NetworkAdProvider;
import adproviders.PlacementKey;
import adproviders.PrimaryAdProvider;
import adproviders.UserAgentProvider;
import app.ads.layout.AdLayoutParams;
import app.ads.model.RequestParamsBundle;

public class AdRequestFactory {
    public static final String LOGO = "admob_logo";
    public static final String BRAND = "admob_brand";
    public static final String MREC = "admob_mrec";
    public static final String PLACEMENT = "admob_interstitial";

    private AdRequestFactory() {
    }

    static void add(ArrayList<AdItem> list, String adapter, String id, String orderKey, AdLayoutParams params) {
        RequestParamsBundle bundle = new RequestParamsBundle(id);
        if (params != null) {
            bundle.getBundle().putInt("ad_type", params.getAdType());
            if (params.getThreadNames() != null) {
                bundle.getBundle().putFloat("size_factor", params.getThreadNames().getFactor());
            }
        }
        list.add(new AdItem(adapter, orderKey, bundle));
    }

    public static void addLogoAds(ArrayList<AdItem> list, LocalAdProvider provider, String orderKey, AdLayoutParams params) {
        if (provider != null) add(list, LOGO, provider.getId(), orderKey, params);
    }

    public static void addBrandAds(ArrayList<AdItem> list, UserAgentProvider provider, String orderKey, AdLayoutParams params) {
        if (provider != null) add(list, BRAND, provider.getId(), orderKey, params);
    }

    public static void addMrecAds(ArrayList<AdItem> list, NetworkAdProvider provider, String orderKey, AdLayoutParams params) {
        if (provider != null) add(list, MREC, provider.getId(), orderKey, params);
    }

    public static void addPlacementAds(ArrayList<AdItem> list, PrimaryAdProvider provider, String orderKey,
                                       PlacementKey placementKey, AdLayoutParams params) {
        if (provider != null) add(list, PLACEMENT, provider.getId(), orderKey, params);
    }
}
