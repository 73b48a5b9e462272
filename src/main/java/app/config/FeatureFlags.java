/*
 * Reads the remote config's switches, limits, strings and lists, one key per static method, each
 * through app.remote.JsonConfig with the default written in its call. Nothing is kept in this
 * class, so each call reflects what JsonConfig returns then. ConfigUtils reads fully_configured,
 * pool_size and access_token through this class. The two matchers at the end test a value against
 * a config list by substring.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.remote.JsonConfig;

/**
 * Switches, limits and lists that come with the remote config (app.remote.JsonConfig). A switch is off
 * and a limit has its default until a loaded config sets it.
 */
public class FeatureFlags {

    /**
     * tracking_allowed and tracking_on (isTrackingOn) are separate keys; each can be set without
     * the other.
     */
    public static boolean isTrackingAllowed(Context context) {
        return JsonConfig.getBoolean(context, "tracking_allowed", false);
    }

    public static boolean isSelfCheckOn(Context context) {
        return JsonConfig.getBoolean(context, "self_check_on", false);
    }

    public static boolean isLoggingEnabled(Context context) {
        return JsonConfig.getBoolean(context, "logging_enabled", false);
    }

    public static boolean isTrackingOn(Context context) {
        return JsonConfig.getBoolean(context, "tracking_on", false);
    }

    public static boolean isStatsEnabled(Context context) {
        return JsonConfig.getBoolean(context, "stats_enabled", false);
    }

    public static boolean isSpecialDevice(Context context) {
        return JsonConfig.getBoolean(context, "special_device", false);
    }

    public static boolean isSdkEnabled(Context context) {
        return JsonConfig.getBoolean(context, "sdk_enabled", false);
    }

    public static boolean isPolicyEmpty(Context context) {
        return JsonConfig.getBoolean(context, "policy_empty", false);
    }

    public static boolean isOverseasBuild(Context context) {
        return JsonConfig.getBoolean(context, "overseas_build", false);
    }

    public static boolean isNetworkAllowed(Context context) {
        return JsonConfig.getBoolean(context, "network_allowed", false);
    }

    public static boolean isHeartbeatEnabled(Context context) {
        return JsonConfig.getBoolean(context, "heartbeat_enabled", false);
    }

    public static boolean isHeaderCheckEnabled(Context context) {
        return JsonConfig.getBoolean(context, "header_check_enabled", false);
    }

    public static boolean isFullyConfigured(Context context) {
        return JsonConfig.getBoolean(context, "fully_configured", false);
    }

    /**
     * flag_on and flag_enabled are separate keys read by isFlagOn and isFlagEnabled, not one value
     * under two names.
     */
    public static boolean isFlagOn(Context context) {
        return JsonConfig.getBoolean(context, "flag_on", false);
    }

    public static boolean isFlagEnabled(Context context) {
        return JsonConfig.getBoolean(context, "flag_enabled", false);
    }

    public static boolean isEmptyKey(Context context) {
        return JsonConfig.getBoolean(context, "empty_key", false);
    }

    public static boolean isDisabledByConfig(Context context) {
        return JsonConfig.getBoolean(context, "disabled_by_config", false);
    }

    public static boolean isCustomEndpoint(Context context) {
        return JsonConfig.getBoolean(context, "custom_endpoint", false);
    }

    public static boolean isCrashReportOn(Context context) {
        return JsonConfig.getBoolean(context, "crash_report_on", false);
    }

    public static boolean isConfigBlank(Context context) {
        return JsonConfig.getBoolean(context, "config_blank", false);
    }

    public static boolean isCacheEnabled(Context context) {
        return JsonConfig.getBoolean(context, "cache_enabled", false);
    }

    public static boolean isBackgroundAllowed(Context context) {
        return JsonConfig.getBoolean(context, "background_allowed", false);
    }

    public static int getSocketTimeout(Context context) {
        return JsonConfig.getInt(context, "socket_timeout", 15000);
    }

    public static int getSessionTimeout(Context context) {
        return JsonConfig.getInt(context, "session_timeout", 120);
    }

    public static int getMinSamples(Context context) {
        return JsonConfig.getInt(context, "min_samples", 1);
    }

    public static int getPoolSize(Context context) {
        return JsonConfig.getInt(context, "pool_size", 3);
    }

    public static int getBatchLimit(Context context) {
        return JsonConfig.getInt(context, "batch_limit", 100);
    }

    /**
     * window_size is the only int limit whose default is 0; the others start at 1 or more.
     */
    public static int getWindowSize(Context context) {
        return JsonConfig.getInt(context, "window_size", 0);
    }

    public static int getBufferTimeout(Context context) {
        return JsonConfig.getInt(context, "buffer_timeout", 30000);
    }

    /**
     * max_timeout and cache_expiry share the default 3600000 but are read from different keys.
     */
    public static long getMaxTimeout(Context context) {
        return JsonConfig.getLong(context, "max_timeout", 3600000L);
    }

    public static long getCacheExpiry(Context context) {
        return JsonConfig.getLong(context, "cache_expiry", 3600000L);
    }

    /**
     * 5000 is the smallest of the long defaults here.
     */
    public static long getDefaultTimeout(Context context) {
        return JsonConfig.getLong(context, "default_timeout", 5000L);
    }

    public static long getHeartbeatTimeout(Context context) {
        return JsonConfig.getLong(context, "heartbeat_timeout", 60000L);
    }

    public static long getIntervalMs(Context context) {
        return JsonConfig.getLong(context, "interval_ms", 30000L);
    }

    /**
     * Empty until the config sets a token; test it with TextUtils.isEmpty.
     */
    public static String getUserToken(Context context) {
        return JsonConfig.getString(context, "user_token", "");
    }

    public static String getAccessToken(Context context) {
        return JsonConfig.getString(context, "access_token", "");
    }

    /**
     * The list comes straight from JsonConfig.getList, with no change here.
     */
    public static List<String> getBlockedKeywords(Context context) {
        return JsonConfig.getList(context, "blocked_keywords");
    }

    /** True when the value is one of the config's blocked_hosts. */
    public static boolean matchesBlockedHost(Context context, String value) {
        // A null or empty value is never blocked, and the list is not read.
        if (TextUtils.isEmpty(value)) return false;
        for (String host : JsonConfig.getList(context, "blocked_hosts")) {
            // Substring test on the whole value, which can be a host or a full URL: entry "ads"
            // matches "x.ads.y" but also "downloads".
            if (value.contains(host)) return true;
        }
        return false;
    }

    /** True when the page is on one of the config's excluded_pages. */
    public static boolean isPageExcluded(Context context, String pageUrl) {
        // A null or empty page URL is never excluded.
        if (TextUtils.isEmpty(pageUrl)) return false;
        for (String page : JsonConfig.getList(context, "excluded_pages")) {
            // Same substring rule as matchesBlockedHost; the first matching entry returns true.
            if (pageUrl.contains(page)) return true;
        }
        return false;
    }
}
