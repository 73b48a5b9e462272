/*
 * Gives string values and the matched_urls list of the remote JSON config through a single
 * instance; get and getValue return the same result.
 */
package app.webvideo.bridge;

import android.content.Context;
import android.text.TextUtils;

import app.remote.JsonConfig;

/**
 * Reads named values of the remote config (app.remote.JsonConfig).
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String get(Context context, String key, String defaultValue) {
        return JsonConfig.getString(context, key, defaultValue);
    }

    public String getValue(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue);
    }

    /** True when the address holds one of the config's matched_urls. */
    public static boolean isUrlMatched(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        for (String entry : JsonConfig.getList(context, "matched_urls")) {
            if (url.contains(entry)) return true;
        }
        return false;
    }
}
