/*
 * Turns account requests and the server's ad order into AdItem entries appended to the caller's
 * list. Every public method goes through one private builder, which packs the unit id, the app id
 * and any known layout settings into a RequestParamsBundle and tags the item with an adapter name
 * and an order key. The plural methods check for null and pass no order key, while the singular
 * ones read the request directly and pass the caller's key through.
 */
package app.ads.request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import ads.model.AdItem;
import app.ads.layout.AdLayoutParams;
import app.ads.model.RequestParamsBundle;
import app.model.credentials.BannerRequest;
import app.model.credentials.FeedRequest;
import app.model.credentials.FileLocator;
import app.model.credentials.InterstitialRequest;
import app.model.credentials.NativeRequest;
import app.model.credentials.RewardRequest;
import app.model.credentials.SplashRequest;

/**
 * Adds the app-account requests (banner, feed, interstitial, native, reward, splash, file) to a
 * request list. A missing request adds nothing.
 */
public class AdRequestQueue {

    /**
     * Extras are written only when known: without adParam the bundle holds only app_id,
     * size_factor needs thread names, and a layout id of 0 leaves the layout_id key out.
     */
    private static void add(ArrayList<AdItem> list, String adapter, String appId, String id,
                            AdLayoutParams adParam, String orderKey) {
        RequestParamsBundle params = new RequestParamsBundle(id);
        params.getBundle().putString("app_id", appId);
        if (adParam != null) {
            params.getBundle().putInt("ad_type", adParam.getAdType());
            if (adParam.getThreadNames() != null) {
                params.getBundle().putFloat("size_factor", adParam.getThreadNames().getFactor());
            }
            if (adParam.getLayoutId() != 0) {
                params.getBundle().putInt("layout_id", adParam.getLayoutId());
            }
        }
        // Items are appended, so entries end up in the order the calls run.
        list.add(new AdItem(adapter, orderKey, params));
    }

    public static void addBannerRequests(ArrayList<AdItem> list, BannerRequest request, AdLayoutParams adParam) {
        if (request != null) addBannerRequest(list, request, adParam, null);
    }

    /**
     * Unlike addBannerRequests, this one reads the request without a check, so the caller must
     * pass a non-null request.
     */
    public static void addBannerRequest(ArrayList<AdItem> list, BannerRequest request, AdLayoutParams adParam, String orderKey) {
        add(list, "banner", request.getAppId(), request.getId(), adParam, orderKey);
    }

    public static void addFeedRequests(ArrayList<AdItem> list, FeedRequest request, AdLayoutParams adParam) {
        if (request != null) add(list, "feed", request.getAppId(), request.getId(), adParam, null);
    }

    public static void addInterstitialRequests(ArrayList<AdItem> list, InterstitialRequest request, AdLayoutParams adParam) {
        if (request != null) addInterstitialRequest(list, request, adParam, null);
    }

    public static void addInterstitialRequest(ArrayList<AdItem> list, InterstitialRequest request, AdLayoutParams adParam, String orderKey) {
        add(list, "interstitial", request.getAppId(), request.getId(), adParam, orderKey);
    }

    /**
     * Native, splash and file requests have no null-checking wrapper, so callers must pass a
     * non-null request.
     */
    public static void addNativeRequest(ArrayList<AdItem> list, NativeRequest request, AdLayoutParams adParam, String orderKey) {
        add(list, "native", request.getAppId(), request.getId(), adParam, orderKey);
    }

    public static void addRewardRequests(ArrayList<AdItem> list, RewardRequest request, AdLayoutParams adParam) {
        if (request != null) addRewardRequest(list, request, adParam, null);
    }

    public static void addRewardRequest(ArrayList<AdItem> list, RewardRequest request, AdLayoutParams adParam, String orderKey) {
        add(list, "reward", request.getAppId(), request.getId(), adParam, orderKey);
    }

    public static void addSplashRequest(ArrayList<AdItem> list, SplashRequest request, AdLayoutParams adParam, String orderKey) {
        add(list, "splash", request.getAppId(), request.getId(), adParam, orderKey);
    }

    public static void addFileLocatorRequest(ArrayList<AdItem> list, FileLocator request, AdLayoutParams adParam, String orderKey) {
        add(list, "file", request.getAppId(), request.getId(), adParam, orderKey);
    }

    /**
     * Adds a request for each entry of the server's ad order (a JSON array) that starts with the
     * source's prefix; the rest of the entry is the ad unit id. An order that is not JSON adds
     * nothing.
     */
    public static void addOrderEntries(Context context, ArrayList<AdItem> list, String serverOrder,
                                       String prefix, String adapter, AdLayoutParams adParam) {
        // A null or empty order returns before any parsing.
        if (TextUtils.isEmpty(serverOrder)) return;
        try {
            // Text that is not a JSON array throws here, and the method adds nothing.
            JSONArray order = new JSONArray(serverOrder);
            for (int i = 0; i < order.length(); i++) {
                String entry = order.getString(i);
                // The match is literal and case-sensitive: with prefix web_, the entry web_123
                // adds unit id 123, and the entry webn_5 is skipped.
                if (entry.startsWith(prefix)) {
                    // Order entries carry no app id, so an empty one is stored, and the whole
                    // entry, prefix included, becomes the order key.
                    add(list, adapter, "", entry.substring(prefix.length()), adParam, entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
