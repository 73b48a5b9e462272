/*
 * Builds MediaInfo entries from a JSON object that holds an array of categories, each with its own
 * array of entries. Each entry's key-to-URL pair is also recorded in the static promptMap. Entries
 * whose key occurs in ref are preferred: if any match, only those are returned, otherwise all
 * entries are returned.
 */
package app.parser;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.clipboard.ClipboardHelper;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

public class JsonResultParser2 extends BaseParser {
    /**
     * Shared by every instance and call. A repeated key overwrites the earlier URL, and nothing
     * here ever removes entries.
     */
    public static HashMap<String, String> promptMap = new HashMap<>();

    public ArrayList<MediaInfo> parseItems(Context context, String fallbackTitle, String ref, String html) {
        ArrayList<MediaInfo> matchedItems = new ArrayList<>();
        ArrayList<MediaInfo> items = new ArrayList<>();
        try {
            JSONArray resultArray = new JSONObject(html).getJSONArray(StringDecryptor.decodeString("", ""));
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject categoryObj = resultArray.getJSONObject(i);
                String category = categoryObj.optString(StringDecryptor.decodeString("", ""));
                JSONArray colorArray = categoryObj.getJSONArray(StringDecryptor.decodeString("", ""));
                for (int j = 0; j < colorArray.length(); j++) {
                    JSONObject colorObj = colorArray.optJSONObject(j);
                    if (colorObj != null) {
                        String color = colorObj.optString(StringDecryptor.decodeString("", ""));
                        // A type value of exactly 2 selects the text extractor and format code 2;
                        // any other value selects the value extractor and code 3. A missing type
                        // throws and ends the whole parse.
                        boolean hasUse = colorObj.getInt(StringDecryptor.decodeString("", "")) == 2;
                        String url = hasUse ? SearchParser.extractFirstText(colorObj) : SearchParser.extractFirstValue(colorObj);
                        if (promptMap == null) {
                            promptMap = new HashMap<>();
                        }
                        promptMap.put(color, url);
                        MediaInfo mediaItem = hasUse ? ClipboardHelper.buildFormatShort(url, ref, 2, StringDecryptor.decodeString("", ""), category) : ClipboardHelper.buildFormatShort(url, ref, 3, StringDecryptor.decodeString("", ""), category);
                        // This is a substring test, so an empty key matches every ref.
                        if (ref.contains(color)) { 
                            matchedItems.add(mediaItem);
                        }
                        items.add(mediaItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception mid-loop, whatever was collected is still filtered this way and
        // returned.
        return matchedItems.isEmpty() ? items : matchedItems;
    }
}
