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
    private static HashMap<String, String> cache = new HashMap<>();
    private static final String MARKER_UNKNOWN = StringDecryptor.decodeString("", "");

    public static boolean isSpecialUrl(String str) {
        boolean z = false;
        try {
            if (!TextUtils.isEmpty(str) && (str.startsWith(StringDecryptor.decodeString("", "")) || str.contains(StringDecryptor.decodeString("", "")))) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int classifySource(Context context, String str) {
        String cachedSource = getCachedSource(context, str);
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
            if (matchesKeyword(context, str)) {
                return 5;
            }
        }
        return 3;
    }

    public static String getCachedSource(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (cache != null) {
            return cache.get(str);
        }
        return "";
    }

    public static void clearCache(Context context) {
        if (cache != null) {
            cache.clear();
        }
    }

    public static boolean matchesKeyword(Context context, String str) {
        boolean z = false;
        try {
            String cachedSource = getCachedSource(context, str);
            if (!TextUtils.isEmpty(cachedSource) && !TextUtils.isEmpty(MARKER_EXCLUDED)) {
                if (cachedSource.contains(MARKER_EXCLUDED) || cachedSource.equals(MARKER_NONE)) {
                    return true;
                }
                for (String str2 : KEYWORDS) {
                    if (cachedSource.startsWith(PREFIX + str2) || cachedSource.contains(StringDecryptor.decodeString("", "") + str2 + StringDecryptor.decodeString("", ""))) {
                        return true;
                    }
                }
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void removeFromCache(Context context, String str) {
        if (!TextUtils.isEmpty(str) && cache != null) {
            cache.remove(str);
        }
    }

    public static void putInCache(Context context, String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && cache != null) {
            cache.put(str, str2);
        }
    }
}
