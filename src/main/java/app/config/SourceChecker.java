package app.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.remote.JsonConfig;

/**
 * Matches page and request addresses against the lists of the remote config
 * (app.remote.JsonConfig): tracked site tags, request filters and page keywords.
 */
public class SourceChecker {
    private static final SourceChecker INSTANCE = new SourceChecker();

    public static SourceChecker getInstance() {
        return INSTANCE;
    }

    private static boolean containsAny(String url, List<String> entries) {
        if (TextUtils.isEmpty(url)) return false;
        for (String entry : entries) {
            if (url.contains(entry)) return true;
        }
        return false;
    }

    /** True when the page is on one of the config's tracked_tags. */
    public boolean containsAnyTag(Context context, String url) {
        return containsAny(url, JsonConfig.getList(context, "tracked_tags"));
    }

    /** True when the request matches one of the config's request_filters. */
    public boolean isMatchingFilter(Context context, String url) {
        return containsAny(url, JsonConfig.getList(context, "request_filters"));
    }

    /** True when the page holds one of the config's page_keywords. */
    public boolean matchesAnyKeyword(Context context, String url) {
        return containsAny(url, JsonConfig.getList(context, "page_keywords"));
    }

    /** True when the page holds one of the config's popup_keywords, whose new windows are refused. */
    public boolean matchesKeyword(Context context, String url) {
        return containsAny(url, JsonConfig.getList(context, "popup_keywords"));
    }
}
