package app.resids;

import java.nio.charset.StandardCharsets;

/**
 * Creates one decoder instance when the class loads; decodeString itself calls the static decode.
 */
public final class StringDecryptor {

    private static final decoding.StringDecoder decoder = new decoding.StringDecoder();

    // Turns the decoded bytes into a UTF-8 string.
    public static String decodeString(String string, String ID) {
        // Malformed UTF-8 bytes become replacement characters instead of throwing.
        return new String(decoding.StringDecoder.decode(string, ID), StandardCharsets.UTF_8);
    }

    // The same decoding under the other names the code calls it by.
    public static String decrypt(String string, String ID) {
        return decodeString(string, ID);
    }

    public static String decodeUrl(String string, String ID) {
        return decodeString(string, ID);
    }

    public static String getStr(String string, String ID) {
        return decodeString(string, ID);
    }
}
