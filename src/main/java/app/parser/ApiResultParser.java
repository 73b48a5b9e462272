package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import http.HttpRequest;
import http.HttpResponse;
import network.HttpClient;
import html.HtmlParser;
import errors.ErrorReporter;
import app.parser.MediaItem;
import app.resids.StringDecryptor;
import app.clipboard.ClipboardHelper;
import app.clipboard.ConfigCache;

public class ApiResultParser extends BaseParser {

    private int durationMs = 0;
    private String referrer = "";

    /**
     * Fetches video metadata from the API.
     */
    private ArrayList<MediaItem> parseItems(Context context, String title, String url, String place) {
        ArrayList<MediaItem> items = new ArrayList<>();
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
                if (obj.has(StringDecryptor.decrypt("", ""))) {
                    JSONObject info = obj.getJSONObject(StringDecryptor.decrypt("", ""));
                    String infoTitle = info.optString(StringDecryptor.decrypt("", ""));
                    if (!TextUtils.isEmpty(infoTitle)) {
                        title = infoTitle;
                    }
                    if (info.has(StringDecryptor.decrypt("", ""))) {
                        String ref =
                                info.getJSONObject(StringDecryptor.decrypt("", ""))
                                    .optString(StringDecryptor.decrypt("", ""));
                        if (!TextUtils.isEmpty(ref)) {
                            referrer = ref;
                        }
                    }
                }
                JSONObject data2 = obj.getJSONObject(StringDecryptor.decrypt("", ""));
                JSONArray videos = data2.getJSONArray(StringDecryptor.decrypt("", ""));
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.getJSONObject(i);
                    String videoUrl = video.optString(StringDecryptor.decrypt("", ""));
                    durationMs =
                            (int) video.optDouble(StringDecryptor.decrypt("", "")) * 1000;
                    int resolution = 480;
                    if (video.has(StringDecryptor.decrypt("", ""))) {
                        resolution =
                                MediaItem.parseResolution(video.optJSONObject(StringDecryptor.decrypt("", ""))
                                        .optString(StringDecryptor.decrypt("", "")));
                    }
                    if (!TextUtils.isEmpty(videoUrl)) {
                        MediaItem item = ClipboardHelper.buildVideoFormat(videoUrl, url, title, resolution, durationMs, referrer);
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


    public ArrayList<MediaItem> fetchItems(Context context, String name, String input, String url) {
        ArrayList<MediaItem> items = new ArrayList<>();
        try {
            String config = null;
            String endpoint = null;
            if (input.contains(StringDecryptor.decrypt("", ""))) {
                String response = HtmlParser.parse(url)
                        .select(StringDecryptor.decrypt("", ""))
                        .text();
                JSONObject obj = new JSONObject(response)
                        .getJSONObject(StringDecryptor.decrypt("", ""))
                        .getJSONObject(StringDecryptor.decrypt("", ""))
                        .getJSONObject(StringDecryptor.decrypt("", ""));
                config = obj.getJSONObject(StringDecryptor.decrypt("", ""))
                        .optString(StringDecryptor.decrypt("", ""));
                endpoint = obj.getJSONObject(StringDecryptor.decrypt("", ""))
                        .optString(StringDecryptor.decrypt("", ""));
            } else {
                JSONObject obj = new JSONObject(url)
                        .getJSONObject(StringDecryptor.decrypt("", ""));
                config = obj.optString(StringDecryptor.decrypt("", ""));
                endpoint = obj.optString(StringDecryptor.decrypt("", ""));
            }
            String apiUrl = ConfigCache.getBaseUrl(context) + config + StringDecryptor.decrypt("", "") + endpoint;
            items = parseItems(context, name, input, apiUrl);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return items;
    }
}
