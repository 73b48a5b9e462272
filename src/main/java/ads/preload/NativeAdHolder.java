/*
 * Keeps a native ad view for a subclass to place in its layout: load fetches one in the background
 * into a cached slot, and showAd moves that cached view and its session into the shown slot before
 * adding the view to a container. Two AdSession fields mirror the two views: cachedLoader holds
 * the pending or cached ad and loader holds the one on screen, and destroy releases both.
 * Subclasses supply the request list, the rendering and display hooks, and a status message that
 * is logged when non-empty. loaded and failed report how the latest load ended.
 */
package ads.preload;

import app.config.FeatureFlags;
import app.config.RemoteConfig;
import config.ActivityTransitions;
import app.config.ErrorLogger;

import app.resids.StringDecryptor;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.config.LocaleTable;

public abstract class NativeAdHolder extends PrivacyPolicyHelper {
    /**
     * Session behind shownView; it is released when a newer cached ad takes its place in showAd.
     */
    private loaders.AdSession loader;
    /**
     * Session of the load in flight or of the cached ad; while it is non-null, load returns early.
     */
    private loaders.AdSession cachedLoader;
    private View cachedView;
    private View shownView;
    private boolean loaded;
    private boolean failed;
    /**
     * Start time of the latest load; destroy and onClosed reset it to 0 so the next load is not
     * held back by the heartbeat wait.
     */
    private long lastLoadTime;
    public boolean hasAd() {
        // A cached view and a shown view both count, so showAd can display the current ad again
        // when nothing new is cached.
        return cachedView != null || shownView != null;
    }

    public void detachView() {
        if (shownView != null) {
            ViewGroup parent = (ViewGroup) shownView.getParent();
            if (parent != null) {
                // Removes every child of the old parent, not only the ad view, so the view has no
                // parent when it is added to a new container.
                parent.removeAllViews();
            }
        }
    }

    public abstract void loadAd(Context context);

    public void destroy(Activity activity) {
        if (loader != null) {
            loader.release(activity);
            loader = null;
        }
        if (cachedLoader != null) {
            cachedLoader.release(activity);
            cachedLoader = null;
        }
        shownView = null;
        cachedView = null;
        lastLoadTime = 0L;
        if (!TextUtils.isEmpty(getStatusMessage(activity))) {
            Log.e(StringDecryptor.decrypt("", ""), getStatusMessage(activity) + StringDecryptor.decrypt("", ""));
        }
    }

    public void load(Activity activity) {
        if (activity == null) {
            return;
        }
        if (RemoteConfig.getInstance(activity).getMaxRetries() != 0) {
            return;
        }
        // Screens whose getScreenHeight is 480 or less get no native ad; showAd applies the same
        // cut.
        if (ActivityTransitions.getScreenHeight(activity) <= 480) {
            return;
        }
        // Only one cached ad is held at a time, and no new load starts while one is still pending.
        if (cachedView != null) {
            return;
        }
        if (cachedLoader != null) {
            return;
        }
        // Example: with a heartbeat timeout of 60000 ms, a load called 30000 ms after the previous
        // start returns early.
        if (System.currentTimeMillis() - lastLoadTime < FeatureFlags.getHeartbeatTimeout(activity)) {
            return;
        }
        loaded = false;
        failed = false;
        app.oblarel.AdLoader admatcher = new app.oblarel.AdLoader(
                new callbacks.NativeAdCallback() {
                    @Override
                    public void onClosed(ads.model.AdObject ad) {
                        // Clearing the session and the start time lets the next load call begin at
                        // once.
                        cachedLoader = null;
                        lastLoadTime = 0L;
                        if (ErrorLogger.debugLogging) {
                            Log.e(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + ad.toString());
                        }
                        loaded = true;
                    }

                    @Override
                    public void onEmpty() {
                        // No source of the list gave an ad: waiting callers stop waiting.
                        cachedLoader = null;
                        failed = true;
                    }

                    @Override
                    public void onClicked(Context ctx, ads.model.AdResult ad) {
                        app.config.UrlBlocker.enableBypass();
                        // A click records an attempt and asks the subclass to load a replacement.
                        recordAttempt(ctx);
                        loadAd(ctx);
                    }

                    @Override
                    public void onRendered(Context ctx, View adView, ads.model.AdResult ad) {
                        if (adView != null) {
                            // The view stays cached until showAd moves it to shownView; loaded is
                            // set only when a non-null view arrives.
                            cachedView = adView;
                            renderView(adView);
                            if (!TextUtils.isEmpty(getStatusMessage(ctx))) {
                                Log.e(StringDecryptor.decrypt("", ""), getStatusMessage(ctx) + StringDecryptor.decrypt("", ""));
                            }
                            loaded = true;
                        }
                    }
                });
        // Stamped before the loader starts, so a reset to 0 in onClosed, even one fired during
        // load, is not overwritten.
        lastLoadTime = System.currentTimeMillis();
        Analytics.getInstance().register(new LocaleTable());
        admatcher.addAll(getAdRequests(activity));
        // Set before load so another load call sees a pending session and returns early.
        cachedLoader = new loaders.AdSession();
        cachedLoader.load(activity, admatcher, true);
        if (!TextUtils.isEmpty(getStatusMessage(activity))) {
            Log.e(StringDecryptor.decrypt("", ""), getStatusMessage(activity) + StringDecryptor.decrypt("", ""));
        }
    }

    public abstract void renderView(View adView);

    public abstract void onAdShown(Context ctx, View shownView);

    public void reload() {
        resetState();
    }

    public void onResume() {}

    /** The last load ended with no ad from any source. */
    public boolean isFailed() {
        return failed;
    }

    public void onPause() {}

    public boolean showAd(Activity activity, ViewGroup container) {
        if (activity == null) {
            return false;
        }
        if (RemoteConfig.getInstance(activity).getMaxRetries() != 0) {
            return false;
        }
        if (ActivityTransitions.getScreenHeight(activity) <= 480) {
            return false;
        }
        if (!hasAd()) {
            return false;
        }
        try {
            // A freshly cached ad replaces the shown one: the old session is released and the
            // cached session takes its place. With no cached view, the current shownView is shown
            // again.
            if (cachedView != null) {
                shownView = cachedView;
                cachedView = null;
                if (cachedLoader != null) {
                    if (loader != null) {
                        loader.release(activity);
                        loader = null;
                    }
                    loader = cachedLoader;
                    cachedLoader = null;
                }
            }
            if (shownView != null) {
                Analytics.getInstance().register(new LocaleTable());
                // The view leaves its old parent first, because Android refuses to add a view that
                // already has one.
                detachView();
                container.removeAllViews();
                container.addView(shownView);
                if (!TextUtils.isEmpty(getStatusMessage(activity))) {
                    Log.e(StringDecryptor.decrypt("", ""), getStatusMessage(activity) + StringDecryptor.decrypt("", ""));
                }
                onAdShown(activity, shownView);
                return true;
            }
        } catch (Exception e) {
            // Any exception from the swap or the layout is printed, and the call reports false.
            e.printStackTrace();
        }
        return false;
    }

    public abstract String getStatusMessage(Context context);

    public abstract ArrayList<ads.model.AdItem> getAdRequests(Activity activity);

    /**
     * True after onRendered delivers a view or after onClosed; load resets it to false when a new
     * request starts.
     */
    public boolean isLoaded() {
        return loaded;
    }
}
