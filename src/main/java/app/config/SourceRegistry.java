/*
 * Classifies file paths by a string cached against each path in a static in-memory map.
 * putInCache, removeFromCache and clearCache maintain the map. classifySource and matchesKeyword
 * read it through getCachedSource and compare the cached string with marker strings and keywords
 * decoded once at class load. A path gets a category other than 3 only after putInCache has stored
 * a string for it.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.resids.StringDecryptor;

import java.util.HashMap;

public class SourceRegistry {
    public static final String MARKER_FOUR = StringDecryptor.decodeString("", "");
    private static final String MARKER_EXCLUDED = StringDecryptor.decodeString("", "");
    private static final String MARKER_NONE = StringDecryptor.decodeString("", "");
    private static final String[] KEYWORDS = {StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", "")};
    public static final String MARKER_TWO = StringDecryptor.decodeString("", "");
    private static final String PREFIX = StringDecryptor.decodeString("", "");
    /**
     * Keyed by file path. Stored values are never empty, because putInCache rejects them.
     */
    private static HashMap<String, String> cache = new HashMap<>();
    private static final String MARKER_UNKNOWN = StringDecryptor.decodeString("", "");

    /**
     * True only for a non-empty URL that starts with or contains the decoded markers. Any
     * exception gives false.
     */
    public static boolean isSpecialUrl(String url) {
        boolean special = false;
        try {
            if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecryptor.decodeString("", "")) || url.contains(StringDecryptor.decodeString("", "")))) {
                special = true;
            }
            return special;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: MARKER_TWO gives 2, MARKER_UNKNOWN
     * gives 1, MARKER_FOUR gives 4, and a keyword match gives 5. A string holding both MARKER_TWO
     * and MARKER_FOUR therefore returns 2. No cached string, or no match at all, gives 3.
     */
    public static int classifySource(Context context, String filePath) {
        String cachedSource = getCachedSource(context, filePath);
        if (!TextUtils.isEmpty(cachedSource)) {
            if (cachedSource.contains(MARKER_TWO)) {
                return 2;
            }
            if (cachedSource.contains(MARKER_UNKNOWN)) {
                return 1;
            }
            if (cachedSource.contains(MARKER_FOUR)) {
                return 4;
            }
            if (matchesKeyword(context, filePath)) {
                return 5;
            }
        }
        return 3;
    }

    /**
     * For a non-empty path with no entry this returns null rather than "", since HashMap.get does.
     * Callers test the result with TextUtils.isEmpty, which treats both alike.
     */
    public static String getCachedSource(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        if (cache != null) {
            return cache.get(filePath);
        }
        return "";
    }

    public static void clearCache(Context context) {
        if (cache != null) {
            cache.clear();
        }
    }

    public static boolean matchesKeyword(Context context, String filePath) {
        try {
            String cachedSource = getCachedSource(context, filePath);
            // Both the cached string and MARKER_EXCLUDED must be non-empty. Otherwise the result
            // is false without any keyword being tried.
            if (!TextUtils.isEmpty(cachedSource) && !TextUtils.isEmpty(MARKER_EXCLUDED)) {
                if (cachedSource.contains(MARKER_EXCLUDED) || cachedSource.equals(MARKER_NONE)) {
                    return true;
                }
                // A keyword matches if the cached string starts with PREFIX plus the keyword, or
                // contains the keyword wrapped in two further decoded strings. The first hit
                // returns true.
                for (String keyword : KEYWORDS) {
                    if (cachedSource.startsWith(PREFIX + keyword) || cachedSource.contains(StringDecryptor.decodeString("", "") + keyword + StringDecryptor.decodeString("", ""))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void removeFromCache(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath) && cache != null) {
            cache.remove(filePath);
        }
    }

    /**
     * An empty path or value is ignored, so an entry can't be blanked this way and must be dropped
     * with removeFromCache. An existing key is overwritten.
     */
    public static void putInCache(Context context, String filePath, String value) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(value) && cache != null) {
            cache.put(filePath, value);
        }
    }
}
