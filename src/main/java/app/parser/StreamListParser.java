/*
 * Recovers a single stream address from a JSON array of encoded fragments, checks it with a
 * request, and returns at most one MediaInfo. loadItems decodes each element's field through fixed
 * substitutions, a split and Base64, prefixes the host taken from url, and keeps only the last
 * element's result. findUrl derives a second address from that result by regex, which is passed to
 * buildVideoFormat as its last argument. The item is added only when the response content type
 * starts with the decoded prefix.
 */
package app.parser;

import app.media2.MediaInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.net.HttpClient;
import app.resids.StringDecryptor;
import app.clipboard.ClipboardHelper;
import app.clipboard.ConfigCache;
import app.clipboard.UserAgentUtil;

public class StreamListParser extends BaseParser {

    /**
     * Returns prefix + first regex match + decoded suffix, or "" when nothing matches or compiling
     * or matching throws; the whole match (group 0) is used, not a capture group.
     */
    private String findUrl(Context context, String text) {
        String result = "";
        try {
            Pattern pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                String id = matcher.group(0);
                String prefix;

                if (!TextUtils.isEmpty(id)) {
                    prefix = ConfigCache.getPrefix(context);
                    result = prefix + id + StringDecryptor.decodeString("", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<MediaInfo> loadItems(Context context, String title, String url, String json) {
        ArrayList<MediaInfo> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            // Declared outside the loop and reassigned on each iteration, so with three elements
            // only the third one's decoded address is used.
            String videoUrl = "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String encoded = obj.optString(StringDecryptor.decodeString("", ""));

                // The five replacements run in order, so a later one also acts on text produced by
                // an earlier one.
                encoded =
                        encoded.replace(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))
                            .replace(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))
                            .replace(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))
                            .replace(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))
                            .replace(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));

                // parts[0] is decoded and appended to the host; a second piece, when present, is
                // Base64-decoded too and joined with the decoded separator, and any further pieces
                // are ignored. Invalid Base64 throws IllegalArgumentException, caught below,
                // giving an empty list.
                String[] parts = encoded.split(StringDecryptor.decodeString("", ""));
                videoUrl = ClipboardHelper.extractHost(url) + new String(Base64.decode(parts[0], Base64.DEFAULT), StandardCharsets.UTF_8);
                if (parts.length > 1) {
                    videoUrl += StringDecryptor.decodeString("", "") + new String(Base64.decode(parts[1], Base64.DEFAULT), StandardCharsets.UTF_8);
                }
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                // Computed from the address before the request, so a later replacement by the
                // final URL does not change it.
                String decodeUrl = findUrl(context, videoUrl);
                HttpRequest request = new HttpRequest.RequestBuilder()
                        .url(videoUrl)
                        .addHeader(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""))
                        .addHeader(StringDecryptor.decodeString("", ""), UserAgentUtil.getUserAgent(context))
                        .build();
                HttpResponse response = HttpClient.getInstance().newCall(request).execute();
                if (response.isSuccessful()) {
                    String type = response.header(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(type) && type.startsWith(StringDecryptor.decodeString("", ""))) {
                        // The request attached to the response can differ from the one sent, for
                        // example after redirects; its URL then replaces videoUrl.
                        String finalUrl = response.request().url().toString();
                        if (!TextUtils.isEmpty(finalUrl) && !finalUrl.equals(videoUrl)) {
                            videoUrl = finalUrl;
                        }
                        // Fixed quality and zero duration, since neither is read from the response
                        // here.
                        int quality = 720;
                        int durationMs = 0;
                        MediaInfo item =
                                ClipboardHelper.buildVideoFormat(videoUrl, url, title, quality, durationMs, decodeUrl);
                        // Size is set only when the parsed content length is positive, leaving the
                        // item's default otherwise.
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
