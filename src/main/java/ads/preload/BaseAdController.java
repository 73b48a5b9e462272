package ads.preload;

import app.config.FeatureFlags;
import app.config.EventReporter;
import app.config.ErrorLogger;

import app.resids.StringDecryptor;

import android.app.Activity;
import android.content.Context;

public class BaseAdController extends PrivacyPolicyHelper {
    private long lastShowTime;
    private long loadTime;
    private boolean skipNextShow;
    protected loaders.AdHandle loader;

    protected void setLoadTime(long time) {
        loadTime = time;
    }

    public long getIntervalMillis(Context context) {
        return FeatureFlags.getIntervalMs(context);
    }

    protected void setSkipNextShow(boolean skip) {
        skipNextShow = skip;
    }

    protected void setLastShowTime(long time) {
        lastShowTime = time;
    }

    public void releaseLoader(Activity activity) {
        if (loader != null) {
            loader.release(activity);
            loader = null;
        }
    }

    public boolean isAdReady(Activity activity) {
        if (loader == null || !loader.isReady()) {
            return false;
        }
        if (lastShowTime == 0L || System.currentTimeMillis() - lastShowTime <= getIntervalMillis(activity)) {
            return true;
        }
        EventReporter.reportSampled(activity, StringDecryptor.decrypt("", ""), getClass().getName());
        releaseLoader(activity);
        return false;
    }

    // True while an ad is ready or a load is still in progress.
    public boolean tryShowAd(Activity activity) {
        if (skipNextShow) {
            releaseLoader(activity);
            skipNextShow = false;
            return false;
        }
        if (isAdReady(activity)) {
            return true;
        }
        if (loadTime != 0L && System.currentTimeMillis() - loadTime > FeatureFlags.getMaxTimeout(activity)) {
            releaseLoader(activity);
            return false;
        }
        if (loader != null) {
            ErrorLogger.logMessage(activity, getClass().getName() + StringDecryptor.decrypt("", ""));
            return true;
        }
        return false;
    }

    /** True while the slot's full-screen ad is on screen (shown and not yet closed). */
    public boolean isAdShowing(Activity activity) {
        return loader != null && loader.isShowing();
    }

    /** Drops the loader of an earlier request before a new one starts. */
    protected void prepareLoader(Activity activity) {
        releaseLoader(activity);
    }

    /** After a close the next request may start at once: the pacing starts afresh. */
    protected void loadNext() {
        loadTime = 0L;
        skipNextShow = false;
        resetState();
    }
}
