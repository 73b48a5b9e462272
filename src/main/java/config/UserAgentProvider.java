package config;

import android.content.Context;
import android.text.TextUtils;

import app.remote.JsonConfig;

/**
 * Tells the page's JS bridge (app.webvideo.bridge.WebVideoBridge) which pages it leaves to their
 * own player: those on the remote config's skipped_pages (app.remote.JsonConfig).
 */
public class UserAgentProvider {
    private static final UserAgentProvider INSTANCE = new UserAgentProvider();

    public static UserAgentProvider getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(Context context, String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) return false;
        for (String page : JsonConfig.getList(context, "skipped_pages")) {
            if (pageUrl.contains(page)) return true;
        }
        return false;
    }
}
