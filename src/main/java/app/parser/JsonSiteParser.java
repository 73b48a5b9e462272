package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.report.ErrorReporter;

public class JsonSiteParser extends BaseParser {

    public ArrayList<MediaModels.MediaItem> fetchEntries(Context context, String fallbackName, String referer, String html) {
        ArrayList<MediaModels.MediaItem> entries = new ArrayList<>();
        try {
            org.jsoup.nodes.u3c5uUu3bcuUu3bc_2 document = HtmlText.Decoder.decode(html);
            String title = selectText(context, document, Strings.Decoder.decodeString("", ""));
            if (TextUtils.isEmpty(title)) {
                title = fallbackName;
            }
            String thumbUrl = selectText(context, document, Strings.Decoder.decodeString("", ""));
            int duration = 0;
            try {
                duration = Integer.parseInt(selectText(context, document, Strings.Decoder.decodeString("", ""))) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Matcher matcher = Pattern.compile(Strings.Decoder.decodeString("", ""), 32).matcher(html);
            String hexHash = matcher.find() ? matcher.group(1) : "";
            String videoId = "";
            Matcher matcher2 = Pattern.compile(Strings.Decoder.decodeString("", ""), 32).matcher(html);
            if (matcher2.find()) {
                videoId = matcher2.group(1);
            }
            if (TextUtils.isEmpty(hexHash) || TextUtils.isEmpty(videoId)) {
                return entries;
            }
            // Re-encode the 32-digit hex hash as four base-36 chunks
            long part1 = Long.parseLong(hexHash.substring(0, 8), 16);
            long part2 = Long.parseLong(hexHash.substring(8, 16), 16);
            long part3 = Long.parseLong(hexHash.substring(16, 24), 16);
            long part4 = Long.parseLong(hexHash.substring(24, 32), 16);
            String encodedHash = Long.toString(part1, 36) + Long.toString(part2, 36) + Long.toString(part3, 36) + Long.toString(part4, 36);
            HttpClient.HttpResponse web = HttpCall.CallDispatcher.instance().newCall(new HttpClient.HttpRequest.HttpRequestBuilder().url(Strings.Decoder.decodeString("", "") + videoId + Strings.Decoder.decodeString("", "") + encodedHash + Strings.Decoder.decodeString("", "")).build()).execute();
            if (web.isSuccessful()) {
                JSONObject formats = new JSONObject(web.body().string()).getJSONObject(Strings.Decoder.decodeString("", "")).getJSONObject(Strings.Decoder.decodeString("", ""));
                Iterator<String> keys = formats.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (formats.get(key) instanceof JSONObject) {
                        JSONObject format = formats.getJSONObject(key);
                        String videoUrl = format.optString(Strings.Decoder.decodeString("", ""));
                        if (!TextUtils.isEmpty(videoUrl)) {
                            entries.add(ItemFactory.ItemBuilder.buildVideoFormat(videoUrl, referer, title, MediaModels.MediaItem.parseResolution(format.optString(Strings.Decoder.decodeString("", ""))), duration, thumbUrl));
                        }
                    }
                }
            }
            web.close();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return entries;
    }
}
