/*
 * Appends at most one request per call to a slot's ad list, carrying the provider's unit id under
 * a fixed adapter name: source_native, source_local or source_background. None of the layout
 * parameters are used.
 */
package adsources;

import java.util.ArrayList;

import ads.model.AdItem;
import adproviders.AdSourceProvider;
import adproviders.BackgroundExecutor;
import adproviders.ExitAdProvider;
import app.ads.layout.AdLayoutParams;
import app.ads.model.RequestParamsBundle;

/**
 * Adds the requests of the extra, local and background ad sources; a missing source adds nothing.
 */
public class AdSourceLoader {

    private static void add(ArrayList<AdItem> list, String adapter, String id) {
        // Each of these requests gets an empty order key and its id wrapped as request parameters.
        list.add(new AdItem(adapter, "", new RequestParamsBundle(id)));
    }

    public static void loadAdSources(ArrayList<AdItem> list, AdSourceProvider provider, AdLayoutParams params) {
        if (provider != null) add(list, "source_native", provider.getId());
    }

    public static void loadLocalSources(ArrayList<AdItem> list, ExitAdProvider provider) {
        if (provider != null) add(list, "source_local", provider.getId());
    }

    public static void loadBackgroundSources(ArrayList<AdItem> list, BackgroundExecutor provider) {
        if (provider != null) add(list, "source_background", provider.getId());
    }
}
