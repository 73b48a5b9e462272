package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.clipboard.ClipboardHelper;
import app.errors.ErrorReporter;
import app.html.HtmlParser;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

public class SingleSourceParser extends BaseParser {

    public ArrayList<MediaInfo> parseSources(Context context, String baseUrl, String title, String markup) {
        ArrayList<MediaInfo> list = new ArrayList<>();
        try {
            org.jsoup.nodes.u3c5uUu3bcuUu3bc_2 document = HtmlParser.parse(markup);
            String selectedText = selectText(context, document, StringDecryptor.decrypt("", ""));
            String baseUri = TextUtils.isEmpty(selectedText) ? baseUrl : selectedText;
            selectedText = selectText(context, document, StringDecryptor.decrypt("", ""));
            int durationMs;
            try {
                durationMs = Integer.parseInt(selectText(context, document, StringDecryptor.decrypt("", ""))) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
                durationMs = 0;
            }
            String file = selectText(context, document, StringDecryptor.decrypt("", ""));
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
