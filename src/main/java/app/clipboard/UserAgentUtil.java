package app.clipboard;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import org.json.JSONObject;

import app.remote.JsonConfig;

/**
 * The user agent the app's requests send, and the per-site values and lists of the remote config
 * (app.remote.JsonConfig) that go with a request.
 */
public class UserAgentUtil {

    /** The system web view's user agent. */
    public static String getDefaultAgent(Context context) {
        try {
            String agent = WebSettings.getDefaultUserAgent(context);
            if (!TextUtils.isEmpty(agent)) return agent;
        } catch (Throwable ignored) {
        }
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** The config's user_agent, else the default one. */
    public static String getUserAgent(Context context) {
        String agent = JsonConfig.getString(context, "user_agent", "");
        return TextUtils.isEmpty(agent) ? getDefaultAgent(context) : agent;
    }

    public static String getAgentOrDefault(Context context) {
        return getUserAgent(context);
    }

    public static String getStoredValueOrDefault(Context context) {
        return getUserAgent(context);
    }

    /** The config's fallback_agent, for sites that refuse the usual one; else the default one. */
    public static String getFallbackAgent(Context context) {
        String agent = JsonConfig.getString(context, "fallback_agent", "");
        return TextUtils.isEmpty(agent) ? getDefaultAgent(context) : agent;
    }

    /** The value the config's mapped_values gives the page's host, or "". */
    public static String lookupMappedValue(Context context, String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) return "";
        JSONObject map = JsonConfig.get(context).optJSONObject("mapped_values");
        String host = Uri.parse(pageUrl).getHost();
        if (map == null || host == null) return "";
        return map.optString(host, "");
    }

    /** True when the URL is on one of the config's cookie_hosts. */
    public static boolean matchesCachedList(Context context, String url) {
        return containsAny(url, JsonConfig.getList(context, "cookie_hosts"));
    }

    /** True when the URL is on one of the config's cookie_rules. */
    public static boolean matchesCachedRules(Context context, String url) {
        return containsAny(url, JsonConfig.getList(context, "cookie_rules"));
    }

    private static boolean containsAny(String url, java.util.List<String> entries) {
        if (TextUtils.isEmpty(url)) return false;
        for (String entry : entries) {
            if (url.contains(entry)) return true;
        }
        return false;
    }
}
