package adextras;

import java.util.ArrayList;

import ads.model.AdItem;
import app.ads.layout.AdLayoutParams;

/**
 * Hands the list's layout settings to the requests that have none of their own yet.
 */
public class ExtraAdSources {
    public static void addExtraAds(ArrayList<AdItem> list, AdLayoutParams params) {
        if (params == null) return;
        for (AdItem item : list) {
            if (item.getParams() != null && !item.getParams().getBundle().containsKey("ad_type")) {
                item.getParams().getBundle().putInt("ad_type", params.getAdType());
            }
        }
    }
}
