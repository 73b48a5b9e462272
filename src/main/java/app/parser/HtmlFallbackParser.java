package app.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class HtmlFallbackParser extends BaseParser {

    public ArrayList<MediaModels.MediaItem> fetchEntries(Context context, String fallbackName, String referer, String html) {
        ArrayList<MediaModels.MediaItem> entries = new ArrayList<>();
        try {
            org.jsoup.nodes.u3c5uUu3bcuUu3bc_2 document = HtmlText.Decoder.decode(html);
            String titleSelector = Strings.Decoder.decodeString("", "");
            String title = selectText(context, document, titleSelector);
            if (TextUtils.isEmpty(title)) {
                title = document.μμμμμμu();
            }
            if (TextUtils.isEmpty(title)) {
                title = fallbackName;
            }
            String candidateUrl = selectText(context, document, Strings.Decoder.decodeString("", ""));
            if (TextUtils.isEmpty(candidateUrl)) {
                org.jsoup.nodes.UUuUu3c5Uu_2 metaElement = document.υUμUU(Strings.Decoder.decodeString("", "")).uυUμUυυ();
                if (metaElement != null && metaElement.υu(Strings.Decoder.decodeString("", ""))) {
                    candidateUrl = metaElement.uυUμUυυ(Strings.Decoder.decodeString("", ""));
                }
            }
            String videoUrl = candidateUrl;
            if (TextUtils.isEmpty(candidateUrl) || !candidateUrl.startsWith(Strings.Decoder.decodeString("", ""))) {
                videoUrl = ItemFactory.SearchParser.selectPrimaryText(context, document, Strings.Decoder.decodeString("", ""));
            }
            entries = parseItems(referer, html, title, readConfig(context, selectText(context, document, Strings.Decoder.decodeString("", ""))), videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }
}
