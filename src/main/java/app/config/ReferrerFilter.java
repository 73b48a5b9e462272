package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

/** Page addresses whose media are not saved: a referrer holding any kept tag is filtered. */
public class ReferrerFilter {
    private static ReferrerFilter instance;

    public static synchronized ReferrerFilter getInstance() {
        if (instance == null) {
            instance = new ReferrerFilter();
        }
        return instance;
    }

    private Set<String> tags(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("referrer_filter", Context.MODE_PRIVATE);
        return prefs.getStringSet("tags", java.util.Collections.emptySet());
    }

    public boolean containsAnyTag(Context context, String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return false;
        }
        for (String tag : tags(context)) {
            if (!TextUtils.isEmpty(tag) && referrer.contains(tag)) {
                return true;
            }
        }
        return false;
    }
}
