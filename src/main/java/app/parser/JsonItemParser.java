/*
 * Turns a JSON response into MediaInfo entries. parseItems locates either one item object or one
 * per list element, testing whether each looked-up value is an object or an array, and hands each
 * item to addItemsFromObject. That method adds one entry per qualifying key of the item's URL
 * object. If parsing throws, the entries gathered so far are kept and the result of the
 * five-argument parseItems overload is appended to them.
 */
package app.parser;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.clipboard.ClipboardHelper;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

public class JsonItemParser extends BaseParser {
    public static String extraFromItemJsonObject = "";
    public static String lastJsonResponse;


    /**
     * Reads the subtitle from the first element of an array, which stays "" if that lookup fails.
     * It also reads the title and the duration in seconds, scaled to milliseconds, so 42 becomes
     * 42000. A missing or non-object URL value throws, and the outer catch ends this item with no
     * entries.
     */
    private void addItemsFromObject(JSONObject item, ArrayList<MediaInfo> items, String ref) {
        try {
            String sub = "";
            try {
                sub = item.getJSONArray(StringDecryptor.decodeString("", "")).getJSONObject(0).optString(StringDecryptor.decodeString("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String title = item.optString(StringDecryptor.decodeString("", ""));
            JSONObject urlObj = item.getJSONObject(StringDecryptor.decodeString("", ""));
            int duration = item.optInt(StringDecryptor.decodeString("", "")) * 1000;
            Iterator<String> keys = urlObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith(StringDecryptor.decodeString("", ""))) {
                    // Each matching key, minus its first four characters, is parsed as the
                    // resolution. The key's value becomes the URL, and entry order follows the
                    // order JSONObject.keys() yields.
                    String url = key.substring(4);
                    items.add(ClipboardHelper.buildVideoFormat(urlObj.getString(key), ref, title, MediaInfo.parseResolution(url), duration, sub));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<MediaInfo> parseItems(Context context, String title, String ref, String html) {
        MediaInfo mediaItem;
        ArrayList<MediaInfo> items = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(html);
            // opt gives null for a missing key, so instanceof fails and the next branch is tried
            // instead of throwing.
            if (response.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                JSONObject data = response.getJSONObject(StringDecryptor.decodeString("", ""));
                if (data.opt(StringDecryptor.decodeString("", "")) instanceof JSONObject) {
                    addItemsFromObject(data.getJSONObject(StringDecryptor.decodeString("", "")), items, ref);
                } else {
                    // Only the first element of the array is used.
                    addItemsFromObject(data.getJSONArray(StringDecryptor.decodeString("", "")).getJSONObject(0), items, ref);
                }
            } else if (response.opt(StringDecryptor.decodeString("", "")) instanceof JSONArray) {
                JSONArray animeList = response.getJSONArray(StringDecryptor.decodeString("", ""));
                for (int i = 0; i < animeList.length(); i++) {
                    JSONObject entry = animeList.getJSONObject(i);
                    // Entries that lack an array under this key are skipped without error.
                    if (entry.opt(StringDecryptor.decodeString("", "")) instanceof JSONArray) {
                        addItemsFromObject(entry.getJSONArray(StringDecryptor.decodeString("", "")).getJSONObject(0), items, ref);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback for responses that are not valid JSON or lack the expected shape. Its
            // results are added after any entries collected before the failure.
            ArrayList<MediaInfo> legacyItems = parseItems(ref, html, title, 0, "");
            Iterator<MediaInfo> it = legacyItems.iterator();
            while (it.hasNext()) {
                mediaItem = it.next();
                items.add(mediaItem);
            }
        }
        return items;
    }
}
