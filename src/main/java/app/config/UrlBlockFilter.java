/*
 * Keeps a JSON array of blocked URL substrings in SettingsStore2. addToBlockList appends an entry
 * and saves it. isAllowed rejects a URL that contains any non-empty entry.
 */
package app.config;

import android.content.Context;

import org.json.JSONArray;

public class UrlBlockFilter {

    public static void addToBlockList(Context context, String url) {
        // Starting from an empty array means unreadable stored JSON is replaced by a list with
        // only this entry. Duplicate entries are not checked.
        JSONArray array = new JSONArray();
        try {
            array = new JSONArray(SettingsStore2.getInstance(context).getJson());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SettingsStore2.getInstance(context).setJson(array.put(url).toString());
        SettingsStore2.getInstance(context).save(context);
    }

    public static boolean isAllowed(Context context, String url) {
        // A null or empty URL counts as not allowed.
        if ((url == null) || url.isEmpty())
            return false;
        try {
            String data = SettingsStore2.getInstance(context).getJson();
            JSONArray array = new JSONArray(data);
            for (int index = 0; index < array.length(); index++) {
                String blockedPart = array.getString(index);
                if ((blockedPart == null) || blockedPart.isEmpty())
                    continue;
                // Matching is plain substring: the URL abc/def is blocked by the entry def.
                if (url.contains(blockedPart)) {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

}
