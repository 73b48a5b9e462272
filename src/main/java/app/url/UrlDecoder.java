package app.url;

import java.net.URLDecoder;

/**
 * Decodes %-escaped text (a link or a page carrying one); text that doesn't decode comes back as it is.
 */
public class UrlDecoder {
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
