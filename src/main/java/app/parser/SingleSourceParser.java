/*
 * Builds at most one video source from four values read from the parsed markup with selectText.
 * These are a base URL override, a reference URL, a duration in seconds and a file URL. The entry
 * always gets resolution 480. A missing file URL yields an empty list, and other failures are
 * printed and reported.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.clipboard.ClipboardHelper;
import app.report.ErrorReporter;
import app.html.HtmlParser;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

public class SingleSourceParser extends BaseParser {

    public ArrayList<MediaInfo> parseSources(Context context, String baseUrl, String title, String markup) {
        ArrayList<MediaInfo> list = new ArrayList<>();
        try {
            org.jsoup.nodes.Document document = HtmlParser.parse(markup);
            String selectedText = selectText(context, document, StringDecryptor.decodeString("", ""));
            // An empty or null selection keeps the caller's baseUrl.
            String baseUri = TextUtils.isEmpty(selectedText) ? baseUrl : selectedText;
            // The variable is reused to hold the reference URL passed to the built entry.
            selectedText = selectText(context, document, StringDecryptor.decodeString("", ""));
            int durationMs;
            try {
                // Converts seconds to milliseconds, so "45" becomes 45000. Missing or non-numeric
                // text throws and falls back to 0 without stopping the parse.
                durationMs = Integer.parseInt(selectText(context, document, StringDecryptor.decodeString("", ""))) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
                durationMs = 0;
            }
            String file = selectText(context, document, StringDecryptor.decodeString("", ""));
            // With no file URL there is nothing to build, so the list stays empty.
            if (!TextUtils.isEmpty(file)) {
                list.add(ClipboardHelper.buildVideoFormat(file,title,baseUri,480,durationMs,selectedText));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return list;
    }
}
