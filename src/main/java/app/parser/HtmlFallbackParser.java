/*
 * Turns an already-fetched HTML page into media entries by parsing it with jsoup, working out a
 * title, a video URL and a number, and passing them to the inherited parseItems. The title is
 * tried from a selector, then the document title, then the caller's fallback name. Any exception
 * is printed, and the list that was first created empty is returned.
 */
package app.parser;

import app.html.HtmlParser;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class HtmlFallbackParser extends BaseParser {

    public ArrayList<MediaInfo> fetchEntries(Context context, String fallbackName, String referer, String html) {
        ArrayList<MediaInfo> entries = new ArrayList<>();
        try {
            org.jsoup.nodes.Document document = HtmlParser.parse(html);
            String titleSelector = StringDecryptor.decodeString("", "");
            String title = selectText(context, document, titleSelector);
            if (TextUtils.isEmpty(title)) {
                title = document.title();
            }
            if (TextUtils.isEmpty(title)) {
                title = fallbackName;
            }
            // The URL comes from a selector first, or else from an attribute of the first element
            // that a second selector matches, but only if that element has the attribute.
            String candidateUrl = selectText(context, document, StringDecryptor.decodeString("", ""));
            if (TextUtils.isEmpty(candidateUrl)) {
                org.jsoup.nodes.Element metaElement = document.select(StringDecryptor.decodeString("", "")).first();
                if (metaElement != null && metaElement.hasAttr(StringDecryptor.decodeString("", ""))) {
                    candidateUrl = metaElement.attr(StringDecryptor.decodeString("", ""));
                }
            }
            String videoUrl = candidateUrl;
            // A candidate is kept only when it is non-empty and starts with the decoded prefix.
            // Otherwise SearchParser picks the URL from the document.
            if (TextUtils.isEmpty(candidateUrl) || !candidateUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                videoUrl = app.clipboard.SearchParser.selectPrimaryText(context, document, StringDecryptor.decodeString("", ""));
            }
            // The number is read through a selector and parseNumber. If parseItems throws, the
            // empty list created above is what gets returned.
            entries = parseItems(referer, html, title, parseNumber(context, selectText(context, document, StringDecryptor.decodeString("", ""))), videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }
}
