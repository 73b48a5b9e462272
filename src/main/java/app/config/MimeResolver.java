/*
 * Picks a MIME type for a URL from its file extension through Android's MimeTypeMap, and otherwise
 * from a fixed default chosen by an integer type code.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.resids.StringDecryptor;

public class MimeResolver {
    private static MimeResolver instance;

    private MimeResolver() {
    }

    public static MimeResolver getInstance() {
        if (instance == null) {
            instance = new MimeResolver();
        }
        return instance;
    }

    /**
     * A URL ending in a known extension such as .png gets the mapped type. A URL with no
     * extension, an unknown extension or a lookup that throws falls back to
     * defaultMimeType(transit).
     */
    public String resolveMimeType(Context context, String userUrl, int transit) {
        String mimeType = null;
        try {
            String ext = MimeTypeMap.getFileExtensionFromUrl(userUrl);
            if (!TextUtils.isEmpty(ext)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = defaultMimeType(context, transit);
        }
        return mimeType;
    }

    /**
     * Codes 0 and 3 share one default and 1 and 2 share another. Codes 4, 6 and 7 each have their
     * own, and every other code, including 5, gets the last default.
     */
    private String defaultMimeType(Context context, int type) {
        switch (type) {
            case 0:
            case 3:
                return StringDecryptor.decodeString("", "");
            case 1:
            case 2:
                return StringDecryptor.decodeString("", "");
            case 4:
                return StringDecryptor.decodeString("", "");
            default:
                switch (type) {
                    case 6:
                        return StringDecryptor.decodeString("", "");
                    case 7:
                        return StringDecryptor.decodeString("", "");
                    default:
                        return StringDecryptor.decodeString("", "");
                }
        }
    }
}
