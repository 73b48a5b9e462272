/*
 * Passes each source kind to AdRequestQueue.addOrderEntries with its own key prefix and adapter
 * name, so that the server order builds the entries.
 */
package adsources;

import android.content.Context;

import java.util.ArrayList;

import ads.model.AdItem;
import app.ads.layout.AdLayoutParams;
import app.ads.request.AdRequestQueue;

/**
 * Adds the layout, native and splash sources that the server's ad order (a JSON array) names.
 */
public class AdSourceQueue {
    /**
     * Only the layout kind hands on layout parameters; the native and splash kinds pass null.
     */
    public static void addLayoutSources(Context context, ArrayList<AdItem> list, String serverOrder, AdLayoutParams params) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "src_layout_", "source_layout", params);
    }

    public static void addNativeSources(Context context, ArrayList<AdItem> list, String serverOrder) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "src_native_", "source_native", null);
    }

    public static void addSplashSources(Context context, ArrayList<AdItem> list, String serverOrder) {
        AdRequestQueue.addOrderEntries(context, list, serverOrder, "src_splash_", "source_splash", null);
    }
}
