/*
 * Parses an HTML page with HtmlParser and extracts video entries. parseHtml reads an extra text, a
 * title that falls back to requestUrl, and a duration in seconds. It then adds one entry per
 * selected element whose attributes pass two checks, with parseDuration deriving each entry's
 * quality value from its URL. If none qualify, up to three lookups are tried for a single URL,
 * which is added with the value 480. Errors are printed, sent to ErrorReporter, and the partial
 * list is returned.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.html.HtmlParser;
import app.clipboard.ClipboardHelper;
import app.clipboard.SearchParser;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;
import app.report.ErrorReporter;

public class JsoupResultParser extends BaseParser {

    /**
     * Returns MediaInfo.parseResolution of the first captured group. DOTALL lets the match span
     * line breaks, and no match or an exception gives 360.
     */
    private int parseDuration(String value) {
        try {
            Matcher durationMatcher = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL).matcher(value);
            if (durationMatcher.find()) {
                return MediaInfo.parseResolution(durationMatcher.group(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 360;
        }
        return 360;
    }

    public ArrayList<MediaInfo> parseHtml(Context context, String requestUrl, String url, String html) {
        ArrayList<MediaInfo> items = new ArrayList<>();
        try {
            int duration = 0;
            Document doc = HtmlParser.parse(html);
            String extra = selectText(context, doc, StringDecryptor.decodeString("", ""));
            String name = selectText(context, doc, StringDecryptor.decodeString("", ""));
            String title = !TextUtils.isEmpty(name) ? name : requestUrl;
            String durationStr = selectText(context, doc, StringDecryptor.decodeString("", ""));
            if (!TextUtils.isEmpty(durationStr)) {
                try {
                    // "95" becomes 95000 ms. A non-numeric value leaves duration at 0, and values
                    // above 2147483 exceed int range after multiplying and wrap around.
                    duration = Integer.parseInt(durationStr) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Iterator<Element> it = doc.select(StringDecryptor.decodeString("", "")).iterator();
            while (it.hasNext()) {
                Element element = it.next();
                if (element.hasAttr(StringDecryptor.decodeString("", ""))) {
                    String attr = element.attr(StringDecryptor.decodeString("", ""));
                    // An element qualifies only if the first attribute equals the expected text
                    // exactly and the second attribute contains the expected fragment.
                    if (!TextUtils.isEmpty(attr) && attr.equals(StringDecryptor.decodeString("", ""))) {
                        String attr2 = element.attr(StringDecryptor.decodeString("", ""));
                        if (!TextUtils.isEmpty(attr2) && attr2.contains(StringDecryptor.decodeString("", ""))) {
                            // url, not requestUrl, is passed as the reference here and in the
                            // fallback below.
                            items.add(ClipboardHelper.buildVideoFormat(attr2, url, title, parseDuration(attr2), duration, extra));
                        }
                    }
                }
            }
            // The lookups run in order and stop at the first non-empty result. The last one uses
            // SearchParser.selectSecondaryText rather than selectText.
            if (items.isEmpty()) {
                String videoUrl = selectText(context, doc, StringDecryptor.decodeString("", ""));
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = selectText(context, doc, StringDecryptor.decodeString("", ""));
                }
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = SearchParser.selectSecondaryText(context, doc, StringDecryptor.decodeString("", ""));
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    items.add(ClipboardHelper.buildVideoFormat(videoUrl, url, title, 480, duration, extra));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return items;
    }
}
