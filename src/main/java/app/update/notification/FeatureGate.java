package app.update.notification;

import android.content.Context;
import android.text.TextUtils;

import app.remote.JsonConfig;

/**
 * Switches and rates that the remote config (app.remote.JsonConfig) hands the app: which ad slots
 * load, in-app update, forced HTTPS. A switch keeps its default until a loaded config sets it.
 */
public class FeatureGate {

    /** Native ads in the app's ad list. */
    public static boolean isFeatureEnabled(Context context) {
        return JsonConfig.getBoolean(context, "native_ads_enabled", false);
    }

    /** Reward ads and the alternate looks that go with them. */
    public static boolean isEnabled(Context context) {
        return JsonConfig.getBoolean(context, "reward_ads_enabled", false);
    }

    /** Reward ads while a page loads in the browser. */
    public static boolean isAdsEnabled(Context context) {
        return JsonConfig.getBoolean(context, "page_ads_enabled", false);
    }

    /** The main screen's native ad. */
    public static boolean isAllowed(Context context) {
        return JsonConfig.getBoolean(context, "main_native_enabled", false);
    }

    /** The in-app update check of the settings screen. */
    public static boolean isInAppUpdateEnabled(Context context) {
        return JsonConfig.getBoolean(context, "in_app_update", true);
    }

    /** Share (0-100) of download banners that take the primary ad type. */
    public static int getRate(Context context) {
        return JsonConfig.getInt(context, "download_banner_rate", 0);
    }

    /** Share (0-100) of inquiry banners that take the second ad type. */
    public static int getRolloutPercent(Context context) {
        return JsonConfig.getInt(context, "inquiry_banner_rollout", 0);
    }

    /** How long the ad loading dialog waits, in ms. */
    public static long countdownMillis(Context context) {
        return JsonConfig.getLong(context, "ad_loading_millis", 3000L);
    }

    /** True for an http: address whose host the config lists under force_https_hosts. */
    public static boolean shouldForceHttps(Context context, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http:")) {
            return false;
        }
        for (String host : JsonConfig.getList(context, "force_https_hosts")) {
            if (!TextUtils.isEmpty(host) && url.contains(host)) {
                return true;
            }
        }
        return false;
    }
}
