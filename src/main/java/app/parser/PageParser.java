/*
 * Extracts at most one playable stream from an HTML page, together with a duration and a
 * descriptive text. The parsed document supplies the title and the selector-based text. The
 * duration and the stream URL come from the raw HTML through regular expressions.
 */
package app.parser;

import app.html.HtmlParser;

import android.content.Context;
import android.text.TextUtils;

import app.clipboard.ClipboardHelper;
import app.media2.MediaInfo;
import app.report.ErrorReporter;
import app.resids.StringDecryptor;

import org.jsoup.nodes.Document;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageParser extends BaseParser {

    public ArrayList<MediaInfo> loadEpisodes(Context context, String webName, String addr, String file) {
        ArrayList<MediaInfo> searchItems = new ArrayList<>();
        try {
            Document document = HtmlParser.parse(file);
            String pageTitle = document.title();
            // When the page has a title, it replaces the caller's webName.
            if (!TextUtils.isEmpty(pageTitle)) {
                webName = pageTitle;
            }
            // This text ends up as the last argument to buildVideoFormat.
            String text = selectText(context, document, StringDecryptor.decodeString("", ""));
            Pattern darttern = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher dartMatcher = darttern.matcher(file);
            int duration = 0;
            // The capture is taken as seconds and turned into milliseconds, so 95 gives 95000. A
            // non-numeric capture, or one too large to parse as an int, leaves duration at 0 and
            // the method carries on.
            if (dartMatcher.find()) {
                String dartString = dartMatcher.group(1);
                if (!TextUtils.isEmpty(dartString)) {
                    try {
                        duration = Integer.parseInt(dartString) * 1000;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Pattern pattern = Pattern.compile(StringDecryptor.decodeString("", ""));
            Matcher matcher = pattern.matcher(file);
            // Only the first match is used, with a fixed resolution of 480.
            if (matcher.find()) {
                String source = matcher.group(1);
                if (!TextUtils.isEmpty(source)) {
                    MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(source, addr, webName, 480, duration, text);
                    searchItems.add(mediaInfo);
                }
            }
        } catch (Exception e) {
            // A failure anywhere is logged and reported, and an empty list is returned.
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return searchItems;
    }
}
