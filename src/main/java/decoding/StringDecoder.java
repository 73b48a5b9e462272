package decoding;

import java.nio.charset.StandardCharsets;

/**
 * The decoder of the code's hidden strings. The strings were removed from this code, so it
 * decodes nothing: it hands back its input's bytes.
 */
public class StringDecoder {
    public static byte[] decode(String string, String id) {
        return string == null ? new byte[0] : string.getBytes(StandardCharsets.UTF_8);
    }
}
