/*
 * Reads media entries from a JSON document. collectMedia first takes direct sources that carry a
 * URL, and only if the results list is still empty walks a map of stream entries, fetching each
 * entry's playlist through PlaylistParser until one yields items. parseEmbeddedMedia cuts that
 * JSON out of a page's HTML with a regex and hands it to collectMedia.
 */
package app.parser;

import app.clipboard.ClipboardHelper;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.clipboard.PlaylistParser;

import android.content.Context;

import app.resids.StringDecryptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaJsonParser extends BaseParser {
    /**
     * Appends to a list the caller owns. Because the fallback checks results.isEmpty(), a list
     * passed in non-empty skips it, and any parsing failure is printed while keeping what was
     * already added.
     */
    public void collectMedia(Context context, String id, String pageUrl, String json, ArrayList<MediaInfo> results) {
        String pageTitle;
        int duration = 0;
        try {
            JSONObject root = new JSONObject(json);
            JSONObject titleData = root.optJSONObject(StringDecryptor.decodeString("", ""));
            int index = 0;
            if (titleData != null) {
                // Seconds to milliseconds; a missing field reads as 0.
                duration = titleData.optInt(StringDecryptor.decodeString("", "")) * 1000;
                pageTitle = titleData.optString(StringDecryptor.decodeString("", ""));
            } else {
                pageTitle = "";
            }
            try {
                // A missing path here is caught so the stream fallback can still run.
                JSONArray sources = root.getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")).getJSONArray(StringDecryptor.decodeString("", ""));
                while (index < sources.length()) {
                    JSONObject source = sources.getJSONObject(index);
                    String url = source.optString(StringDecryptor.decodeString("", ""));
                    if (!android.text.TextUtils.isEmpty(url)) {
                        results.add(ClipboardHelper.buildVideoFormat(url, pageUrl, id, MediaInfo.parseResolution(source.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))), duration, pageTitle));
                    }
                    index++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (results.isEmpty()) {
                // Every key on this path must exist; a missing one throws to the outer catch and
                // nothing more is added.
                JSONObject streams = root.getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", "")).getJSONObject(StringDecryptor.decodeString("", ""));
                Iterator<String> keys = streams.keys();
                while (keys.hasNext()) {
                    JSONObject stream = streams.getJSONObject(keys.next());
                    if (stream.has(StringDecryptor.decodeString("", ""))) {
                        ArrayList<JsonRequestBuilder> candidates = PlaylistParser.fetchStreams(context, 720, stream.getString(StringDecryptor.decodeString("", "")), results);
                        if (candidates != null) {
                            for (JsonRequestBuilder candidateItem : candidates) {
                                if (candidateItem.getTimestampCount() > 0) {
                                    MediaInfo item = ClipboardHelper.buildVideoFormat(candidateItem.toJsonString(), pageUrl, id, candidateItem.getCount(), duration, pageTitle);
                                    // Without a duration, the candidate's ratio truncated to int
                                    // becomes the rank: 2.9 gives 2.
                                    if (duration == 0 && candidateItem.getRatio() > 0.0d) {
                                        item.setRank((int) candidateItem.getRatio());
                                    }
                                    item.setSubtitle(candidateItem.getUnitId());
                                    results.add(item);
                                }
                            }
                        }
                    }
                    // Stops after the first stream entry that adds anything, so later entries are
                    // never fetched.
                    if (!results.isEmpty()) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<MediaInfo> parseEmbeddedMedia(Context context, String videoKey, String pageUrl, String htmlBody) {
        ArrayList<MediaInfo> results = new ArrayList<>();
        // Group 1 of the first DOTALL match is the JSON; with no match the list comes back empty.
        Matcher matcher = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(htmlBody);
        if (matcher.find()) {
            collectMedia(context, videoKey, pageUrl, matcher.group(1), results);
        }
        return results;
    }
}
