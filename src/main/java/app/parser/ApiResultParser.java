/*
 * Turns a page address or an embedded JSON blob into a list of MediaInfo entries by way of a
 * second JSON API. fetchItems pulls two values, config and endpoint, either from JSON scraped out
 * of the fetched HTML page or from the passed text itself, joins them onto the cached base URL,
 * and hands that address to parseItems. parseItems requests the address and builds one MediaInfo
 * per video entry that has a non-empty address. The fields durationMs and referrer are written by
 * parseItems and carry over between calls on the same instance.
 */
package app.parser;

import app.media2.MediaInfo;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.net.HttpClient;
import app.html.HtmlParser;
import app.report.ErrorReporter;
import app.resids.StringDecryptor;
import app.clipboard.ClipboardHelper;
import app.clipboard.ConfigCache;

public class ApiResultParser extends BaseParser {

    /**
     * Duration of the most recently read video entry in milliseconds; it is overwritten for each
     * entry, so after a call it holds the last entry's value.
     */
    private int durationMs = 0;
    /**
     * Referrer handed to every built item; it is replaced only when a response supplies a
     * non-empty value, so a value from an earlier call on this instance is reused when a later
     * response lacks one.
     */
    private String referrer = "";

    /**
     * Fetches video metadata from the API.
     */
    private ArrayList<MediaInfo> parseItems(Context context, String title, String url, String place) {
        ArrayList<MediaInfo> items = new ArrayList<>();
        // Any failure, including a missing required key, is printed and the list built so far is
        // returned, possibly empty.
        try {
            HttpRequest request = new
                    HttpRequest.RequestBuilder()
                    .url(place)
                    .build();
            HttpResponse response = HttpClient.getInstance()
                    .newCall(request)
                    .execute();
            if (response.isSuccessful()) {
                String data = response.body().string();
                JSONObject obj = new JSONObject(data);
                if (obj.has(StringDecryptor.decodeString("", ""))) {
                    JSONObject info = obj.getJSONObject(StringDecryptor.decodeString("", ""));
                    String infoTitle = info.optString(StringDecryptor.decodeString("", ""));
                    // A non-empty title from the response overrides the caller's title for every
                    // item of this call.
                    if (!TextUtils.isEmpty(infoTitle)) {
                        title = infoTitle;
                    }
                    if (info.has(StringDecryptor.decodeString("", ""))) {
                        String ref =
                                info.getJSONObject(StringDecryptor.decodeString("", ""))
                                    .optString(StringDecryptor.decodeString("", ""));
                        if (!TextUtils.isEmpty(ref)) {
                            referrer = ref;
                        }
                    }
                }
                // Unlike the optional block above, these lookups use getJSONObject and
                // getJSONArray, which throw when the key is absent, so the method then returns an
                // empty list.
                JSONObject data2 = obj.getJSONObject(StringDecryptor.decodeString("", ""));
                JSONArray videos = data2.getJSONArray(StringDecryptor.decodeString("", ""));
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.getJSONObject(i);
                    String videoUrl = video.optString(StringDecryptor.decodeString("", ""));
                    // The cast binds before the multiplication, so the seconds value is truncated
                    // first: 12.7 gives 12 * 1000 = 12000, and a missing key gives NaN, which
                    // casts to 0.
                    durationMs =
                            (int) video.optDouble(StringDecryptor.decodeString("", "")) * 1000;
                    // Default height used when the entry has no resolution object.
                    int resolution = 480;
                    if (video.has(StringDecryptor.decodeString("", ""))) {
                        resolution =
                                MediaInfo.parseResolution(video.optJSONObject(StringDecryptor.decodeString("", ""))
                                        .optString(StringDecryptor.decodeString("", "")));
                    }
                    // Entries without an address are skipped, so the list can be shorter than the
                    // array.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        MediaInfo item = ClipboardHelper.buildVideoFormat(videoUrl, url, title, resolution, durationMs, referrer);
                        items.add(item);
                    }
                }
            }
            response.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return items;
    }


    /**
     * Builds the API address and delegates to parseItems; input is passed on as parseItems' url
     * argument and name as its title.
     */
    public ArrayList<MediaInfo> fetchItems(Context context, String name, String input, String url) {
        ArrayList<MediaInfo> items = new ArrayList<>();
        try {
            String config = null;
            String endpoint = null;
            // When input contains the decoded marker, url is treated as a page address: the page
            // is parsed, the selected element's text is read as JSON, and three nested objects are
            // walked to reach the one holding the sub-objects with config and endpoint. Otherwise
            // url itself is parsed as JSON text.
            if (input.contains(StringDecryptor.decodeString("", ""))) {
                String response = HtmlParser.parse(url)
                        .select(StringDecryptor.decodeString("", ""))
                        .text();
                JSONObject obj = new JSONObject(response)
                        .getJSONObject(StringDecryptor.decodeString("", ""))
                        .getJSONObject(StringDecryptor.decodeString("", ""))
                        .getJSONObject(StringDecryptor.decodeString("", ""));
                config = obj.getJSONObject(StringDecryptor.decodeString("", ""))
                        .optString(StringDecryptor.decodeString("", ""));
                endpoint = obj.getJSONObject(StringDecryptor.decodeString("", ""))
                        .optString(StringDecryptor.decodeString("", ""));
            } else {
                JSONObject obj = new JSONObject(url)
                        .getJSONObject(StringDecryptor.decodeString("", ""));
                config = obj.optString(StringDecryptor.decodeString("", ""));
                endpoint = obj.optString(StringDecryptor.decodeString("", ""));
            }
            // optString returns "" for a missing key, so a missing config or endpoint still yields
            // an address with an empty segment, such as base + "" + separator + endpoint.
            String apiUrl = ConfigCache.getBaseUrl(context) + config + StringDecryptor.decodeString("", "") + endpoint;
            items = parseItems(context, name, input, apiUrl);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return items;
    }
}
