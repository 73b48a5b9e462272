/*
 * Builds at most one entry from a page. The title is the document title, or else the fallback
 * name. The duration comes from the text of elements with a decoded tag name, split into minutes
 * and seconds. The video and thumbnail URLs come from a JSON fragment captured by a regex. The
 * resolution is fixed at 480, and every entry returned is then tagged with the user agent.
 */
package app.parser;

import app.clipboard.ClipboardHelper;
import app.html.HtmlParser;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;
import app.clipboard.UserAgentUtil;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MetaTagParser extends BaseParser {

    public ArrayList<MediaInfo> fetchEntries(Context context, String fallbackName, String referer, String html) {
        ArrayList<MediaInfo> entries = new ArrayList<>();
        try {
            org.jsoup.nodes.Document document = HtmlParser.parse(html);
            String title = document.title();
            if (TextUtils.isEmpty(title)) {
                title = fallbackName;
            }
            int duration = 0;
            try {
                // Each element with non-empty data overwrites the duration, so the last one wins.
                // A parse error or a missing part stops the loop and keeps the value set so far.
                for (org.jsoup.nodes.Element element : document.getElementsByTag(StringDecryptor.decodeString("", ""))) {
                    if (element != null) {
                        String text = element.data();
                        if (!TextUtils.isEmpty(text)) {
                            // Minutes and seconds, converted to milliseconds
                            String[] parts = text.split(StringDecryptor.decodeString("", ""));
                            // The first part is minutes and the second is seconds, so "3" and "25"
                            // give (180 + 25) * 1000 = 205000.
                            duration = ((Integer.parseInt(parts[0]) * 60) + Integer.parseInt(parts[1])) * 1000;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Matcher matcher = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(html);
            if (matcher.find()) {
                // A decoded string is appended to the captured group before parsing. Invalid JSON
                // throws into the outer catch and leaves the list empty.
                JSONObject json = new JSONObject(matcher.group(1) + StringDecryptor.decodeString("", ""));
                String videoUrl = json.optString(StringDecryptor.decodeString("", ""));
                String thumbUrl = json.optString(StringDecryptor.decodeString("", ""));
                if (!TextUtils.isEmpty(videoUrl)) {
                    entries.add(ClipboardHelper.buildVideoFormat(videoUrl, referer, title, 480, duration, thumbUrl));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tagging runs after the try block, so it also runs after a failure; in that case the
        // list is empty and nothing is tagged.
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setTag(UserAgentUtil.getUserAgent(context));
        }
        return entries;
    }
}
