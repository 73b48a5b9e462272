package app.clipboard;

import android.content.Context;
import android.text.TextUtils;

/**
 * Tells whether two media links name the same file: the same address once the query and the
 * fragment are left off.
 */
public class LinkChecker {
    private static final LinkChecker INSTANCE = new LinkChecker();

    public static LinkChecker getInstance() {
        return INSTANCE;
    }

    public boolean matchesLink(Context context, String link, String other) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(other)) return false;
        return strip(link).equals(strip(other));
    }

    private static String strip(String link) {
        int end = link.length();
        int q = link.indexOf('?');
        if (q >= 0) end = q;
        int h = link.indexOf('#');
        if (h >= 0 && h < end) end = h;
        return link.substring(0, end);
    }
}
