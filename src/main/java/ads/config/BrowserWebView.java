package ads.config;

import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import ads.model.AdItem;

/**
 * Puts an ad list into the order the server gives (a JSON array of source keys, matched against
 * each request's order key). Requests the order doesn't name keep their place after the named ones;
 * the filtered list drops them. An empty or unreadable order leaves the list as built.
 */
class BrowserWebView {

    private static List<String> readOrder(String order) {
        List<String> keys = new ArrayList<>();
        if (TextUtils.isEmpty(order)) return keys;
        try {
            JSONArray array = new JSONArray(order);
            for (int i = 0; i < array.length(); i++) keys.add(array.getString(i));
        } catch (Exception e) {
            keys.clear();
        }
        return keys;
    }

    private static ArrayList<AdItem> sort(String order, ArrayList<AdItem> list, boolean dropUnnamed) {
        List<String> keys = readOrder(order);
        if (keys.isEmpty()) return list;
        ArrayList<AdItem> named = new ArrayList<>();
        for (String key : keys) {
            for (AdItem item : list) {
                if (key.equals(item.getOrderKey()) && !named.contains(item)) named.add(item);
            }
        }
        if (!dropUnnamed) {
            for (AdItem item : list) {
                if (!named.contains(item)) named.add(item);
            }
        }
        return named;
    }

    static ArrayList<AdItem> buildAdList(String order, ArrayList<AdItem> list) {
        return sort(order, list, false);
    }

    static ArrayList<AdItem> buildSortedAdList(String order, ArrayList<AdItem> list) {
        return sort(order, list, false);
    }

    static ArrayList<AdItem> buildFilteredAdList(String order, ArrayList<AdItem> list) {
        return sort(order, list, true);
    }
}
