/*
 * Turns a string into a lowercase-or-uppercase hex digest using a MessageDigest algorithm named by
 * a decoded string. Null input or an unavailable algorithm gives "".
 */
package app.config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static app.resids.StringDecryptor.decodeString;

public class Hashing {

    /**
     * Indexed by nibble value 0 to 15 to produce one hex character.
     */
    private static final String HEX_DIGITS = decodeString("", "");

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Capacity is two characters per byte, e.g. a 16-byte digest gives 32 characters.
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            appendHexByte(sb, b);
        }
        return sb.toString();
    }

    public static String hash(String toHash) {
        if  (toHash == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(decodeString("", ""));
            // Uses the platform default charset, so non-ASCII input can hash differently across
            // devices.
            digest.update(toHash.getBytes(), 0, toHash.getBytes().length);
            byte[] digestBytes = digest.digest();
            String hash = toHex(digestBytes);
            return hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The & 0xf mask undoes sign extension: for byte -85 (0xAB), b >> 4 is -6 and -6 & 0xf is 10,
     * while b & 0xf is 11.
     */
    private static void appendHexByte(StringBuffer sb, byte b) {
        sb.append(HEX_DIGITS.charAt((b >> 4) & 0xf));
        sb.append(HEX_DIGITS.charAt(b & 0xf));
    }
}
