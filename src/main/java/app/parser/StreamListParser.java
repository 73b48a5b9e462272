package app.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import http.HttpRequest;
import http.HttpResponse;
import network.HttpClient;
import app.parser.MediaItem;
import app.resids.StringDecryptor;
import app.clipboard.ClipboardHelper;
import app.clipboard.ConfigCache;
import app.clipboard.UserAgentUtil;

public class StreamListParser extends BaseParser {

    private String findUrl(Context context, String text) {
        String result = "";
        try {
            Pattern pattern = Pattern.compile(StringDecryptor.decrypt("", ""));
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                String id = matcher.group(0);
                String prefix;

                if (!TextUtils.isEmpty(id)) {
                    prefix = ConfigCache.getPrefix(context);
                    result = prefix + id + StringDecryptor.decrypt("", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<MediaItem> loadItems(Context context, String title, String url, String json) {
        ArrayList<MediaItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            String videoUrl = "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String encoded = obj.optString(StringDecryptor.decrypt("", ""));

                encoded =
                        encoded.replace(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
                            .replace(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
                            .replace(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
                            .replace(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
                            .replace(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));

                String[] parts = encoded.split(StringDecryptor.decrypt("", ""));
                videoUrl = ClipboardHelper.extractHost(url) + new String(Base64.decode(parts[0], Base64.DEFAULT), StandardCharsets.UTF_8);
                if (parts.length > 1) {
                    videoUrl += StringDecryptor.decrypt("", "") + new String(Base64.decode(parts[1], Base64.DEFAULT), StandardCharsets.UTF_8);
                }
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                String decodeUrl = findUrl(context, videoUrl);
                HttpRequest request = new HttpRequest.RequestBuilder()
                        .url(videoUrl)
                        .addHeader(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
                        .addHeader(StringDecryptor.decrypt("", ""), UserAgentUtil.getUserAgent(context))
                        .build();
                HttpResponse response = HttpClient.getInstance().newCall(request).execute();
                if (response.isSuccessful()) {
                    String type = response.header(StringDecryptor.decrypt("", ""));
                    if (!TextUtils.isEmpty(type) && type.startsWith(StringDecryptor.decrypt("", ""))) {
                        String finalUrl = response.request().getUrl().toString();
                        if (!TextUtils.isEmpty(finalUrl) && !finalUrl.equals(videoUrl)) {
                            videoUrl = finalUrl;
                        }
                        int quality = 720;
                        int durationMs = 0;
                        MediaItem item =
                                ClipboardHelper.buildVideoFormat(videoUrl, url, title, quality, durationMs, decodeUrl);
                        long size = ClipboardHelper.parseContentLength(response);
                        if (size > 0) {
                            item.setSize(size);
                        }
                        items.add(item);
                    }
                }
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
