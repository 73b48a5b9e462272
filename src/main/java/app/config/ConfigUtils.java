/*
 * Reads more values of the remote config, each through app.remote.JsonConfig with the default
 * written in the call. Three getters pass through to FeatureFlags, so they read the same keys and
 * defaults there.
 */
package app.config;

import android.content.Context;

import org.json.JSONObject;

import app.remote.JsonConfig;

/**
 * More switches and limits of the remote config (app.remote.JsonConfig), with their defaults.
 */
public class ConfigUtils {

    public static boolean isDataSyncOn(Context context) {
        return JsonConfig.getBoolean(context, "data_sync_on", false);
    }

    public static boolean isFullyConfigured(Context context) {
        return FeatureFlags.isFullyConfigured(context);
    }

    public static boolean isPollingEnabled(Context context) {
        return JsonConfig.getBoolean(context, "polling_enabled", false);
    }

    public static boolean isSilentModeOn(Context context) {
        return JsonConfig.getBoolean(context, "silent_mode_on", false);
    }

    public static boolean isTestModeOn(Context context) {
        return JsonConfig.getBoolean(context, "test_mode_on", false);
    }

    public static int getCount(Context context) {
        return JsonConfig.getInt(context, "count", 0);
    }

    public static int getPoolSize(Context context) {
        return FeatureFlags.getPoolSize(context);
    }

    public static int getRetryCount(Context context) {
        return JsonConfig.getInt(context, "retry_count", 3);
    }

    /** The most tabs the browser keeps open (BrowserPresenter's maxTabs), not a timeout. */
    public static int getTimeoutMillis(Context context) {
        return JsonConfig.getInt(context, "max_tabs", 10);
    }

    public static int getMaxConcurrent(Context context) {
        // max_concurrent shares the default of 10 with max_tabs but is read from its own key.
        return JsonConfig.getInt(context, "max_concurrent", 10);
    }

    public static long getCacheDurationMs(Context context) {
        // The default, 86400000 ms, is 24 hours.
        return JsonConfig.getLong(context, "cache_duration_ms", 86400000L);
    }

    public static String getAccessToken(Context context) {
        return FeatureFlags.getAccessToken(context);
    }

    /** The code the config's status_codes give the mode, or 0. */
    public static int getStatusCode(Context context, String mode) {
        // Gives 0 when status_codes is absent, mode is null, or the key is missing or not a
        // number: with {"a":7}, mode "a" gives 7 and mode "b" gives 0.
        JSONObject codes = JsonConfig.get(context).optJSONObject("status_codes");
        return codes == null || mode == null ? 0 : codes.optInt(mode, 0);
    }

    public static String getLocalizedString(Context context, int resId, String arg) {
        // arg fills the format's first placeholder; a string with none leaves it out.
        return context.getString(resId, arg);
    }
}
