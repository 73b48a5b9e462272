/*
 * Reads video sources from the data attributes of the first element with one decoded tag. Two
 * selectText calls supply a base URL override and a reference URL. One data key holds a duration
 * in seconds. Another holds a JSON object that maps resolution labels to URLs. Each non-empty
 * label and URL pair becomes a MediaInfo with the shared duration. Failures are printed and
 * reported, and the partial list is returned.
 */
package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.clipboard.ClipboardHelper;
import app.report.ErrorReporter;
import app.html.HtmlParser;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

public class JsonPageParser extends BaseParser {

    public ArrayList<MediaInfo> parseSources(Context context, String baseUrl, String title, String markup) {
        ArrayList<MediaInfo> list = new ArrayList<>();
        try {
            org.jsoup.nodes.Document document = HtmlParser.parse(markup);
            String selectedText = selectText(context, document, StringDecryptor.decodeString("", ""));
            if (!TextUtils.isEmpty(selectedText)) {
                baseUrl = selectedText;
            }
            String referenceUrl = selectText(context, document, StringDecryptor.decodeString("", ""));
            AbstractList inputs = document.getElementsByTag(StringDecryptor.decodeString("", ""));
            int durMs = 0;
            // If no element has the tag, get(0) throws, the outer catch reports it, and the list
            // comes back empty. jsoup's dataset() gives the data- attributes keyed without their
            // prefix.
            Map<String, String> map = ((org.jsoup.nodes.Element) inputs.get(0)).dataset();
            if (map.containsKey(StringDecryptor.decodeString("", ""))) {
                try {
                    // Converts seconds to milliseconds, so 90 becomes 90000. A non-numeric value
                    // is printed and leaves 0, and parsing goes on.
                    durMs = Integer.parseInt(map.get(StringDecryptor.decodeString("", ""))) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (map.containsKey(StringDecryptor.decodeString("", ""))) {
                String urlsJS = map.get(StringDecryptor.decodeString("", ""));
                // Malformed JSON throws and is handled by the outer catch, which drops every
                // source.
                JSONObject jsonObject = new JSONObject(urlsJS);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String res = it.next();
                    if (!TextUtils.isEmpty(res)) {
                        // The JSON key itself is the resolution text, parsed once per entry.
                        int resolution = MediaInfo.parseResolution(res);
                        // optString yields an empty string for a missing or null value, and such
                        // entries are skipped.
                        String url = jsonObject.optString(res);
                        if (!TextUtils.isEmpty(url)) {
                            list.add(ClipboardHelper.buildVideoFormat(url,title,baseUrl,resolution,durMs,referenceUrl));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return list;
    }
}
