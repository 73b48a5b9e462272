package codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Decodes the URL-encoded (UTF-8) texts that records keep. */
public class UrlDecoder {
    public static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }
}
