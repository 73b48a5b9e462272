/*
 * Extracts playable media entries from a video page's HTML. parseMediaList pulls a JSON blob out
 * of the page with a regex, walks it to a list of source objects and turns each one into a
 * MediaInfo through parseMediaItem. Source URLs that lack the expected prefix are decoded by one
 * of three schemes: a letter shift, a repeating-key XOR, or the seeded hex format read by
 * decodeHexUrl. The playlistUrl field is state shared by both parse methods, and once the direct
 * sources are done it decides whether extra stream entries are fetched through PlaylistParser and
 * appended.
 */
package app.parser;

import app.clipboard.ClipboardHelper;
import app.html.HtmlParser;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;
import app.clipboard.PlaylistParser;

import app.resids.StringDecryptor;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaExtractor extends BaseParser {
    /**
     * Playlist URL found while parsing; empty means none. parseMediaItem keeps only the first
     * playlist-type URL it sees, while parseMediaList overwrites it from the page data, and the
     * value stays on the instance between calls.
     */
    private String playlistUrl = "";

    // ROT13 on ASCII letters; every other character is kept as is.
    private String decodeLetterShift(String obfuscatedUrl) {
        StringBuilder result = new StringBuilder(obfuscatedUrl.length());
        for (char ch : obfuscatedUrl.toCharArray()) {
            if (ch >= 'a' && ch <= 'z') {
                // For 'a' (97): 97 - 84 = 13, 13 % 26 = 13, 13 + 97 = 110 ('n'); for 'n' (110): 26
                // % 26 = 0, giving 'a', so applying the shift twice returns the input.
                result.append((char) ((((ch - 84) % 26) + 97)));
            } else if (ch >= 'A' && ch <= 'Z') {
                // Same shift for capitals: 'A' (65) - 52 = 13, 13 + 65 = 78 ('N').
                result.append((char) ((((ch - 52) % 26) + 65)));
            } else {
                result.append(ch);
            }
        }
        return result.toString();
    }

    // Key byte at the given index, produced by one of three 32-bit generators seeded with the given value.
    private static int nextKeyByte(int algorithm, int index, int seed) {
        // Masking treats the seed as unsigned, so an int of -1 becomes 4294967295, and every step
        // below does 32-bit unsigned arithmetic inside a long.
        long state = seed & 0xFFFFFFFFL;
        if (algorithm == 1) {
            // The generator is rerun from the seed on every call and stepped index + 1 times, so
            // index 0 already uses one step; decoding n bytes costs about n * n / 2 steps in
            // total.
            for (int i = 0; i <= index; i++) {
                // Linear congruential step: a 32-bit state times the multiplier fits in a long,
                // and the mask keeps only the low 32 bits.
                state = (1013904223L + state * 1664525L) & 0xFFFFFFFFL;
            }
            return (int) (state & 0xFFL);
        }
        if (algorithm == 2) {
            for (int i = 0; i <= index; i++) {
                // Three xorshift steps; each left shift is masked back to 32 bits so bits pushed
                // past bit 31 are dropped.
                state = (state ^ ((state << 13) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
                state = (state ^ (state >>> 17)) & 0xFFFFFFFFL;
                state = (state ^ ((state << 5) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            }
            return (int) (state & 0xFFL);
        }
        if (algorithm == 3) {
            for (int i = 0; i <= index; i++) {
                // Adds a fixed constant per step, wrapping at 2^32; the key byte comes from mixing
                // the final state, not from the state itself.
                state = (state + 2654435769L) & 0xFFFFFFFFL;
            }
            long mixed = state;
            mixed = (mixed ^ (mixed >>> 16)) & 0xFFFFFFFFL;
            mixed = multiplyMask32(mixed, 2246822519L);
            mixed = (mixed ^ (mixed >>> 13)) & 0xFFFFFFFFL;
            mixed = multiplyMask32(mixed, 3266489917L);
            mixed = (mixed ^ (mixed >>> 16)) & 0xFFFFFFFFL;
            return (int) (mixed & 0xFFL);
        }
        // Any algorithm other than 1, 2 or 3 ends decoding with this exception, which decodeHexUrl
        // does not catch.
        throw new IllegalArgumentException(StringDecryptor.decodeString("", "") + algorithm);
    }

    // Values made only of digits and lowercase letters are hex-encoded; anything else is Base64 with a prefix.
    private String decodeObfuscated(String value) {
        // The scan returns from inside the loop at the first character outside 0-9 and a-z, so the
        // hex path runs only when every character qualifies.
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (!((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z'))) {
                try {
                    // Flag 0 is Base64.DEFAULT; a decode failure, like any other exception in this
                    // block, is printed and ends in null.
                    String decoded = new String(android.util.Base64.decode(value, 0));
                    if (decoded.startsWith(StringDecryptor.decodeString("", ""))) {
                        // Drops the first 4 characters and XORs each remaining byte with the key,
                        // repeating the key: with a 3-byte key, payload byte 5 uses key byte 5 % 3
                        // = 2.
                        byte[] payload = decoded.substring(4).getBytes();
                        byte[] key = StringDecryptor.decodeString("", "").getBytes();
                        for (int j = 0; j < payload.length; j++) {
                            payload[j] = (byte) (payload[j] ^ key[j % key.length]);
                        }
                        return new String(payload);
                    }
                    if (decoded.startsWith(StringDecryptor.decodeString("", ""))) {
                        // Drops the first 6 characters and undoes the letter shift on the rest.
                        return decodeLetterShift(decoded.substring(6));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when neither prefix matched or decoding threw.
                return null;
            }
        }
        try {
            // Bad hex digits throw NumberFormatException and an unknown algorithm byte throws
            // IllegalArgumentException; both become null here.
            return decodeHexUrl(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Low 32 bits of the product. With both inputs below 2^32 the signed long product can
     * overflow, but the low 32 bits of a two's-complement product stay exact.
     */
    private static long multiplyMask32(long left, long right) {
        return (left * right) & 0xFFFFFFFFL;
    }

    // Byte 0 selects the generator, bytes 1-4 hold the little-endian seed, the rest is XOR-encrypted text.
    public static String decodeHexUrl(String value) {
        // Ten hex characters are the 5-byte header, so shorter or odd-length input is returned as
        // given rather than decoded; exactly 10 characters yields an empty payload.
        if (value == null || value.length() < 10 || value.length() % 2 != 0) {
            return value;
        }
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < value.length(); i += 2) {
            bytes[i / 2] = (byte) Integer.parseInt(value.substring(i, i + 2), 16);
        }
        int algorithm = bytes[0] & 0xFF;
        // The seed is little-endian: header bytes 01 02 03 04 give 0x04030201.
        int seed = (bytes[1] & 0xFF) | ((bytes[2] & 0xFF) << 8)
                | ((bytes[3] & 0xFF) << 16) | ((bytes[4] & 0xFF) << 24);
        StringBuilder encoded = new StringBuilder();
        for (int index = 5; index < bytes.length; index++) {
            // Key bytes are counted from the first payload byte, so payload position 0 pairs with
            // the generator's first step.
            int one = (bytes[index] ^ nextKeyByte(algorithm, index - 5, seed)) & 0xFF;
            // Each plain byte is written as %XX, zero-padded so 10 becomes %0a, letting URLDecoder
            // reassemble multi-byte UTF-8 sequences.
            encoded.append('%');
            if (one < 16) {
                encoded.append('0');
            }
            encoded.append(Integer.toHexString(one));
        }
        try {
            return java.net.URLDecoder.decode(encoded.toString(), java.nio.charset.StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            // If URL decoding throws, the same XOR is redone and the raw bytes are read as UTF-8
            // directly.
            byte[] decoded = new byte[bytes.length - 5];
            for (int index = 0; index < decoded.length; index++) {
                int decodedByte = (bytes[index + 5] ^ nextKeyByte(algorithm, index, seed)) & 0xFF;
                decoded[index] = (byte) decodedByte;
            }
            return new String(decoded, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Turns one source object into a MediaInfo. It returns null when there is no usable URL or
     * label, or when the URL is a playlist, which is remembered in playlistUrl instead; the second
     * URL field is used only when the first is empty.
     */
    private MediaInfo parseMediaItem(org.json.JSONObject source, String videoKey,
                                     String pageUrl, int durationMillis,
                                     String pageTitle) {
        String candidateUrl = source.optString(StringDecryptor.decodeString("", ""));
        String fallbackUrl = source.optString(StringDecryptor.decodeString("", ""));
        if (android.text.TextUtils.isEmpty(candidateUrl)
                && !android.text.TextUtils.isEmpty(fallbackUrl)) {
            candidateUrl = fallbackUrl;
        }
        boolean ready = !android.text.TextUtils.isEmpty(candidateUrl);
        MediaInfo item = null;
        if (ready) {
            // URLs without the expected prefix are decoded. A result that is empty or still lacks
            // the prefix drops the source, and this early return also skips the fallback playlist
            // check below.
            if (!candidateUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                candidateUrl = decodeObfuscated(candidateUrl);
                if (android.text.TextUtils.isEmpty(candidateUrl)
                        || !candidateUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                    return null;
                }
            }
            // A URL whose extension matches the playlist type does not become an item: the first
            // one seen is kept in playlistUrl and later ones are ignored.
            String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(candidateUrl);
            if (android.text.TextUtils.equals(StringDecryptor.decodeString("", ""), extension)) {
                if (android.text.TextUtils.isEmpty(playlistUrl)) {
                    playlistUrl = candidateUrl;
                }
                return null;
            }
            String label = source.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            if (!android.text.TextUtils.isEmpty(label)
                    && !label.equals(StringDecryptor.decodeString("", ""))) {
                // Height comes from the label text through MediaInfo.parseResolution, but a
                // matching value in another field forces it to 2160.
                int height = MediaInfo.parseResolution(label);
                if (source.optString(StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")).equals(StringDecryptor.decodeString("", ""))) {
                    height = 2160;
                }
                item = ClipboardHelper.buildVideoFormat(
                        candidateUrl, videoKey, pageUrl, height, durationMillis, pageTitle);
            }
        }
        // While no playlist is known, the fallback URL is checked on its own, undecoded, and
        // becomes playlistUrl if its extension is the playlist type, even when the primary URL
        // produced an item.
        if (!android.text.TextUtils.isEmpty(playlistUrl)
                || android.text.TextUtils.isEmpty(fallbackUrl)) {
            return item;
        }
        String fallbackExtension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(fallbackUrl);
        if (android.text.TextUtils.equals(StringDecryptor.decodeString("", ""), fallbackExtension)) {
            playlistUrl = fallbackUrl;
        }
        return item;
    }

    /**
     * Builds the list for one page. Each stage catches and prints its own exceptions, so a failure
     * keeps whatever earlier stages collected.
     */
    public ArrayList<MediaInfo> parseMediaList(android.content.Context context,
                                               String videoKey,
                                               String pageUrl,
                                               String htmlBody) {
        ArrayList<MediaInfo> results = new ArrayList<>();
        String pageTitle = "";
        String requestUrl = "";
        try {
            // Title and request URL come from selectors on the parsed document; if parsing fails
            // both stay empty and requestUrl falls back to videoKey.
            org.jsoup.nodes.Document document = HtmlParser.parse(htmlBody);
            pageTitle = selectText(context, document,
                    StringDecryptor.decodeString("", ""));
            requestUrl = selectText(context, document,
                    StringDecryptor.decodeString("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (android.text.TextUtils.isEmpty(requestUrl)) {
            requestUrl = videoKey;
        }
        int resolution = 0;
        int duration = 0;
        // Group 1 of the first match is the embedded JSON; DOTALL lets the match span lines.
        Matcher matcher = Pattern.compile(StringDecryptor.decodeString("", ""), Pattern.DOTALL)
                .matcher(htmlBody);
        if (matcher.find()) {
            try {
                org.json.JSONObject root = new org.json.JSONObject(matcher.group(1));
                org.json.JSONObject stateData = root.getJSONObject(StringDecryptor.decodeString("", ""))
                        .getJSONObject(StringDecryptor.decodeString("", ""));
                // The playlist lookup has its own try, so a missing playlist field does not stop
                // the source list from being read; in that case playlistUrl keeps its earlier
                // value.
                try {
                    org.json.JSONObject mediaRoot = stateData.getJSONObject(StringDecryptor.decodeString("", ""))
                            .getJSONObject(StringDecryptor.decodeString("", ""));
                    // Overwrites any earlier playlistUrl; if decoding fails the field is set to
                    // empty rather than left holding the encoded value.
                    playlistUrl = mediaRoot.getString(StringDecryptor.decodeString("", ""));
                    if (!android.text.TextUtils.isEmpty(playlistUrl)
                            && !playlistUrl.startsWith(StringDecryptor.decodeString("", ""))) {
                        String decodedPlaylist = decodeObfuscated(playlistUrl);
                        if (android.text.TextUtils.isEmpty(decodedPlaylist)
                                || !decodedPlaylist.startsWith(StringDecryptor.decodeString("", ""))) {
                            playlistUrl = "";
                        } else {
                            playlistUrl = decodedPlaylist;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                org.json.JSONObject metaData = stateData.getJSONObject(StringDecryptor.decodeString("", ""));
                // The source array is read from the first key when present, otherwise from the
                // second; if that is missing too, the throw ends JSON parsing with no items.
                org.json.JSONArray sources = metaData.has(StringDecryptor.decodeString("", ""))
                        ? metaData.getJSONArray(StringDecryptor.decodeString("", ""))
                        : metaData.getJSONArray(StringDecryptor.decodeString("", ""));
                if (root.opt(StringDecryptor.decodeString("", "")) instanceof org.json.JSONObject) {
                    org.json.JSONObject titleData = root.getJSONObject(StringDecryptor.decodeString("", ""));
                    if (titleData.has(StringDecryptor.decodeString("", ""))) {
                        // Duration is given in seconds and stored in milliseconds: 95 becomes
                        // 95000.
                        duration = titleData.optInt(StringDecryptor.decodeString("", "")) * 1000;
                    }
                    // The second object is read only when the first gave no duration, whether
                    // missing or 0.
                    if (duration == 0 && root.opt(StringDecryptor.decodeString("", "")) instanceof org.json.JSONObject) {
                        org.json.JSONObject nestedTitleData =
                                root.getJSONObject(StringDecryptor.decodeString("", ""));
                        if (nestedTitleData.has(StringDecryptor.decodeString("", ""))) {
                            duration = nestedTitleData.optInt(StringDecryptor.decodeString("", "")) * 1000;
                        }
                    }
                }
                for (int index = 0; index < sources.length(); index++) {
                    org.json.JSONObject source = sources.getJSONObject(index);
                    MediaInfo item = parseMediaItem(
                            source, pageUrl, requestUrl, duration, pageTitle);
                    if (item != null) {
                        results.add(item);
                        // Tracks the highest priority among direct items, for comparison with the
                        // playlist's streams.
                        if (item.getPriority() > resolution) {
                            resolution = item.getPriority();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!android.text.TextUtils.isEmpty(playlistUrl)) {
            int streamResolution = 0;
            try {
                // Group 3 of each match is read as a number and the largest is kept; a non-numeric
                // group stops the scan with the maximum found so far.
                Matcher streamMatcher = Pattern.compile(StringDecryptor.decodeString("", "")).matcher(playlistUrl);
                while (streamMatcher.find()) {
                    int value = Integer.parseInt(streamMatcher.group(3));
                    if (value > streamResolution) {
                        streamResolution = value;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Playlist streams are fetched only when they promise more than the best direct item
            // or nothing direct was found. With direct items at 720 and a playlist match of 1080
            // they are fetched; with 1080 and 720 they are not.
            if (streamResolution > resolution || results.isEmpty()) {
                ArrayList<JsonRequestBuilder> candidates =
                        PlaylistParser.fetchStreams(
                                context, 720, playlistUrl, results);
                if (candidates != null) {
                    for (JsonRequestBuilder candidate : candidates) {
                        // Candidates with no timestamps are skipped; the rest are stored as their
                        // JSON text, with count as the height and unit id as the subtitle.
                        if (candidate.getTimestampCount() > 0) {
                            MediaInfo i = ClipboardHelper.buildVideoFormat(
                                    candidate.toJsonString(), pageUrl, requestUrl,
                                    candidate.getCount(), duration, pageTitle);
                            i.setSubtitle(candidate.getUnitId());
                            results.add(i);
                        }
                    }
                }
            }
        }
        return results;
    }
}
