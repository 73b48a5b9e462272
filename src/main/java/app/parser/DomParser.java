package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.clipboard.ClipboardHelper;
import app.clipboard.SearchParser;
import app.errors.ErrorReporter;
import app.html.HtmlParser;
import app.media2.MediaInfo;
import app.resids.StringDecryptor;

public class DomParser extends HtmlFallbackParser {

    @Override
    public ArrayList<MediaInfo> parseSources(Context context, String baseUrl, String title, String markup) {
        ArrayList<MediaInfo> list = new ArrayList<>();
        try {
            org.jsoup.nodes.u3c5uUu3bcuUu3bc_2 document = HtmlParser.parse(markup);
            String resolveUrl = SearchParser.resolveUrl(title, document.υμυυυU(StringDecryptor.decrypt("", ""))
                    .υuμυυu(StringDecryptor.decrypt("", "")));
            String selectedText = selectText(context, document, StringDecryptor.decrypt("", ""));
            if (!TextUtils.isEmpty(selectedText)) {
                baseUrl = selectedText;
            }
            Iterator it = document.υμυυυU(StringDecryptor.decrypt("", "")).iterator();
            int label = 480;
            while (it.hasNext()) {
                org.jsoup.nodes.uuu3c5Uu3bcu_2 element = (org.jsoup.nodes.uuu3c5Uu3bcu_2) it.next();
                if (element != null) {
                    String file = element.uυUμUυυ(StringDecryptor.decrypt("", ""));
                    if (!TextUtils.isEmpty(file) && file.contains(StringDecryptor.decrypt("", ""))) {
                        String status = element.μυμμυ();
                        if (!TextUtils.isEmpty(status) && status.contains(StringDecryptor.decrypt("", ""))) {
                            label = MediaInfo.parseResolution(status.substring(0, status.indexOf(StringDecryptor.decrypt("", ""))));
                        }
                        list.add(ClipboardHelper.buildVideoFormat(file,title,baseUrl,label,0,resolveUrl));
                    }
                }
            }
            // Fall back to the parent parser when no sources were found.
            if (list.isEmpty()) {
                list = super.parseSources(context, baseUrl, title, markup);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return list;
    }
}
