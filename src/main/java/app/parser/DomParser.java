/*
 * Extracts video sources from HTML markup by walking elements of one decoded tag. An element is
 * kept only when its decoded attribute contains a decoded substring, and each kept element becomes
 * a MediaInfo. The base URL can be overridden by a selected text, and a reference URL taken from
 * the document is shared by every entry. If nothing matches, the parent parser's fetchEntries
 * result is returned instead. Any exception is printed and reported, and whatever list was built
 * so far is returned.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.clipboard.ClipboardHelper;
import app.clipboard.SearchParser;
import app.report.ErrorReporter;
import app.html.HtmlParser;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

public class DomParser extends HtmlFallbackParser {

    @Override
    public ArrayList<MediaInfo> parseSources(Context context, String baseUrl, String title, String markup) {
        ArrayList<MediaInfo> list = new ArrayList<>();
        try {
            org.jsoup.nodes.Document document = HtmlParser.parse(markup);
            // jsoup's Elements.attr reads the attribute from the first matching element that has
            // it, so one reference URL serves all entries.
            String resolveUrl = SearchParser.resolveUrl(title, document.getElementsByTag(StringDecryptor.decodeString("", ""))
                    .attr(StringDecryptor.decodeString("", "")));
            String selectedText = selectText(context, document, StringDecryptor.decodeString("", ""));
            if (!TextUtils.isEmpty(selectedText)) {
                baseUrl = selectedText;
            }
            Iterator it = document.getElementsByTag(StringDecryptor.decodeString("", "")).iterator();
            // This is the default resolution. It is never reset inside the loop, so an element
            // without a marker reuses the value parsed for an earlier element.
            int label = 480;
            while (it.hasNext()) {
                org.jsoup.nodes.Element element = (org.jsoup.nodes.Element) it.next();
                if (element != null) {
                    String file = element.attr(StringDecryptor.decodeString("", ""));
                    if (!TextUtils.isEmpty(file) && file.contains(StringDecryptor.decodeString("", ""))) {
                        String status = element.text();
                        if (!TextUtils.isEmpty(status) && status.contains(StringDecryptor.decodeString("", ""))) {
                            // Only the text before the first marker is parsed, so for element text
                            // "A<marker>B" only "A" reaches parseResolution.
                            label = MediaInfo.parseResolution(status.substring(0, status.indexOf(StringDecryptor.decodeString("", ""))));
                        }
                        list.add(ClipboardHelper.buildVideoFormat(file,title,baseUrl,label,0,resolveUrl));
                    }
                }
            }
            // Fall back to the parent parser when no sources were found.
            if (list.isEmpty()) {
                // The parent's list replaces the empty one outright. It receives the possibly
                // overridden baseUrl.
                list = super.fetchEntries(context, baseUrl, title, markup);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return list;
    }
}
