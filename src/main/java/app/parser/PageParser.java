package app.parser;

import android.content.Context;
import android.text.TextUtils;

import app.clipboard.ClipboardHelper;
import app.parser.Decoder;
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
            Document document = Decoder.parse(file);
            String pageTitle = document.μμμμμμu();
            if (!TextUtils.isEmpty(pageTitle)) {
                webName = pageTitle;
            }
            String text = selectText(context, document, StringDecryptor.decrypt("", ""));
            Pattern darttern = Pattern.compile(StringDecryptor.decrypt("", ""));
            Matcher dartMatcher = darttern.matcher(file);
            int duration = 0;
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
            Pattern pattern = Pattern.compile(StringDecryptor.decrypt("", ""));
            Matcher matcher = pattern.matcher(file);
            if (matcher.find()) {
                String source = matcher.group(1);
                if (!TextUtils.isEmpty(source)) {
                    MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(source, addr, webName, 480, duration, text);
                    searchItems.add(mediaInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return searchItems;
    }
}
