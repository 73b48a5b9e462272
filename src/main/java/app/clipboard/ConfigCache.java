/*
 * Reads named text values of the remote config through app.remote.JsonConfig, one key per static
 * method, with "" as the fallback passed in each call. Nothing is stored in this class: every call
 * asks JsonConfig again, so a caller sees whatever JsonConfig returns at that moment. isCachedUrl
 * is the one method that does more than read, testing a URL against the cached_urls list by
 * substring.
 */
package app.clipboard;

import android.content.Context;
import android.text.TextUtils;

import app.remote.JsonConfig;

/**
 * Site addresses, patterns and header values that come with the remote config (app.remote.JsonConfig);
 * each is "" until a config names it.
 */
public class ConfigCache {

    public static String getBaseUrl(Context context) {
        // Callers should test results with TextUtils.isEmpty rather than against null, since "" is
        // the fallback passed here and in each getter below.
        return JsonConfig.getString(context, "base_url", "");
    }

    public static String getUrlPattern(Context context) {
        return JsonConfig.getString(context, "url_pattern", "");
    }

    public static String getPrefixUrl(Context context) {
        return JsonConfig.getString(context, "prefix_url", "");
    }

    public static String getHeaderName(Context context) {
        return JsonConfig.getString(context, "header_name", "");
    }

    public static String getConfigValue(Context context) {
        return JsonConfig.getString(context, "config_value", "");
    }

    public static String getUserAgentString(Context context) {
        return JsonConfig.getString(context, "user_agent_string", "");
    }

    public static String getThirdSiteHost(Context context) {
        return JsonConfig.getString(context, "third_site_host", "");
    }

    public static String getSuffix(Context context) {
        return JsonConfig.getString(context, "suffix", "");
    }

    public static String getSecondSiteHost(Context context) {
        return JsonConfig.getString(context, "second_site_host", "");
    }

    public static String getRedirectUrl(Context context) {
        return JsonConfig.getString(context, "redirect_url", "");
    }

    public static String getPrimarySuffix(Context context) {
        return JsonConfig.getString(context, "primary_suffix", "");
    }

    public static String getPrimaryPrefix(Context context) {
        return JsonConfig.getString(context, "primary_prefix", "");
    }

    public static String getPrefix(Context context) {
        return JsonConfig.getString(context, "prefix", "");
    }

    /**
     * Playlist, media and direct patterns come back as raw text; nothing here compiles or checks
     * them, so a bad pattern only shows where a caller uses it.
     */
    public static String getPlaylistPattern(Context context) {
        return JsonConfig.getString(context, "playlist_pattern", "");
    }

    public static String getMediaPattern(Context context) {
        return JsonConfig.getString(context, "media_pattern", "");
    }

    public static String getHeaderValue(Context context) {
        return JsonConfig.getString(context, "header_value", "");
    }

    public static String getFirstSiteHost(Context context) {
        return JsonConfig.getString(context, "first_site_host", "");
    }

    public static String getFallbackUrl(Context context) {
        return JsonConfig.getString(context, "fallback_url", "");
    }

    public static String getFallbackSuffix(Context context) {
        return JsonConfig.getString(context, "fallback_suffix", "");
    }

    public static String getFallbackPrefix(Context context) {
        return JsonConfig.getString(context, "fallback_prefix", "");
    }

    public static String getEntries(Context context) {
        return JsonConfig.getString(context, "entries", "");
    }

    public static String getDirectPattern(Context context) {
        return JsonConfig.getString(context, "direct_pattern", "");
    }

    public static String getConfigKey(Context context) {
        return JsonConfig.getString(context, "config_key", "");
    }

    public static String getConfigDefault(Context context) {
        return JsonConfig.getString(context, "config_default", "");
    }

    public static String getApiPrefix(Context context) {
        return JsonConfig.getString(context, "api_prefix", "");
    }

    /** True when the URL holds one of the config's cached_urls entries. */
    public static boolean isCachedUrl(Context context, String url) {
        // A null or empty URL returns false before the config list is read.
        if (TextUtils.isEmpty(url)) return false;
        // The list is fetched anew on each call, so a run of checks asks JsonConfig once per URL.
        for (String entry : JsonConfig.getList(context, "cached_urls")) {
            // Matching is by substring, not host or prefix: an entry "abc" matches any URL holding
            // those three letters anywhere, and the first hit ends the loop.
            if (url.contains(entry)) return true;
        }
        return false;
    }
}
