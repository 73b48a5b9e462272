package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MetaTagParser extends BaseParser {

    public ArrayList<MediaModels.MediaItem> fetchEntries(Context context, String fallbackName, String referer, String html) {
        ArrayList<MediaModels.MediaItem> entries = new ArrayList<>();
        try {
            org.jsoup.nodes.u3c5uUu3bcuUu3bc_2 document = HtmlText.Decoder.decode(html);
            String title = document.μμμμμμu();
            if (TextUtils.isEmpty(title)) {
                title = fallbackName;
            }
            int duration = 0;
            try {
                for (org.jsoup.nodes.uuu3c5Uu3bcu_2 element : document.υμυυυU(Strings.Decoder.decodeString("", ""))) {
                    if (element != null) {
                        String text = element.υμυU();
                        if (!TextUtils.isEmpty(text)) {
                            // Minutes and seconds, converted to milliseconds
                            String[] parts = text.split(Strings.Decoder.decodeString("", ""));
                            duration = ((Integer.parseInt(parts[0]) * 60) + Integer.parseInt(parts[1])) * 1000;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Matcher matcher = Pattern.compile(Strings.Decoder.decodeString("", ""), 32).matcher(html);
            if (matcher.find()) {
                JSONObject json = new JSONObject(matcher.group(1) + Strings.Decoder.decodeString("", ""));
                String videoUrl = json.optString(Strings.Decoder.decodeString("", ""));
                String thumbUrl = json.optString(Strings.Decoder.decodeString("", ""));
                if (!TextUtils.isEmpty(videoUrl)) {
                    entries.add(ItemFactory.ItemBuilder.buildVideoFormat(videoUrl, referer, title, 480, duration, thumbUrl));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setUserAgent(ItemFactory.UserAgentUtil.getUserAgent(context));
        }
        return entries;
    }
}
