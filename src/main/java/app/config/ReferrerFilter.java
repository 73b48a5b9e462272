package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.remote.JsonConfig;

/**
 * Page addresses whose media are not saved: a referrer holding any of the tags the remote config
 * lists under "referrer_filter" is filtered.
 */
public class ReferrerFilter {
    private static ReferrerFilter instance;

    public static synchronized ReferrerFilter getInstance() {
        if (instance == null) {
            instance = new ReferrerFilter();
        }
        return instance;
    }

    public boolean containsAnyTag(Context context, String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return false;
        }
        for (String tag : JsonConfig.getList(context, "referrer_filter")) {
            if (!TextUtils.isEmpty(tag) && referrer.contains(tag)) {
                return true;
            }
        }
        return false;
    }
}
