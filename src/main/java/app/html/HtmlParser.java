package app.html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Parses page markup with jsoup.
 */
public class HtmlParser {
    public static Document parse(String html) {
        return Jsoup.parse(html == null ? "" : html);
    }
}
