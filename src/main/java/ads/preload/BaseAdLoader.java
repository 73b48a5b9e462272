/*
 * Loads and shows one full-screen ad for a slot, on top of the loader, pacing and skip flag kept
 * by BaseAdController. loadAds builds an ad loader from the given items, hands it to a new
 * AdHandle and stamps the load time; showAd later shows that ad once isAdReady passes and reports
 * the outcome through a StateListener. The listener field carries the caller's callback from
 * showAd into the load callbacks, which clear it on failure or close. Both entry points do nothing
 * while the remote config reports a nonzero retry count.
 */
package ads.preload;

import app.config.RemoteConfig;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public abstract class BaseAdLoader extends BaseAdController {
    private app.listener.StateListener listener;
    private long lastAttemptTime;

    /**
     * Subclass gate checked first by loadAds; returning false stops any load.
     */
    public abstract boolean canLoad(Context context);

    public void loadAds(Activity activity, ArrayList<ads.model.AdItem> adItems) {
        // Loading goes ahead only when canLoad is true and getMaxRetries returns exactly 0.
        if (!canLoad(activity)
                || RemoteConfig.getInstance(activity).getMaxRetries() != 0) {
            return;
        }
        // tryShowAd is true while a ready ad is held or an earlier load is still in progress, so
        // no second load is started on top of it.
        if (tryShowAd(activity)) {
            return;
        }
        recordAttempt(activity);
        app.oblarel.AdLoader adLoader = new app.oblarel.AdLoader(new callbacks.AdCallback() {
                    @Override
                    public void onLoaded(Context context, ads.model.AdResult ad) {
                        // This stamp starts the window that isAdReady measures: once more than
                        // getIntervalMillis has passed, the ad is released as stale.
                        setLastShowTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onFailed(Context ctx) {
                        // A caller still waiting hears onShown once, and the callback is then
                        // dropped so it cannot fire again.
                        if (listener != null) {
                            listener.onShown();
                            listener = null;
                        }
                        releaseLoader(activity);
                        listener = null;
                        resetState();
                    }

                    @Override
                    public void onClosed(ads.model.AdObject ad) {
                        releaseLoader(activity);
                        listener = null;
                    }

                    @Override
                    public void onClicked(Context ctx, ads.model.AdResult ad) {
                        app.config.UrlBlocker.enableBypass();
                    }
                });
        adLoader.addAll(adItems);
        this.loader = new loaders.AdHandle();
        this.loader.load(activity, adLoader, true);
        setLoadTime(System.currentTimeMillis());
    }

    public void showAd(Activity activity, app.listener.StateListener callback) {
        listener = callback;
        // Requests arriving within 500 ms of the previous one are refused.
        if (System.currentTimeMillis() - lastAttemptTime < 500L) {
            if (callback != null) {
                callback.onVisibilityChanged(false);
            }
            listener = null;
            return;
        }
        // The stamp is taken before the remaining checks, so a request refused below also opens a
        // new 500 ms window: a call at 1000 ms refused for a null activity still makes a call at
        // 1400 ms hit the throttle.
        lastAttemptTime = System.currentTimeMillis();
        if (activity == null || RemoteConfig.getInstance(activity).getMaxRetries() != 0) {
            if (callback != null) {
                callback.onVisibilityChanged(false);
            }
            listener = null;
            return;
        }
        try {
            if (isAdReady(activity)) {
                // With the flag set, the next tryShowAd releases this loader and returns false, so
                // the next loadAds starts a fresh load instead of reusing the ad being shown.
                setSkipNextShow(true);
                loader.show(
                        activity,
                        new adshow.ShowCallbacks.ResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    recordAttempt(activity);
                                    if (callback != null) {
                                        callback.onVisibilityChanged(true);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onVisibilityChanged(false);
                                    }
                                    listener = null;
                                }
                                // Zero makes isAdReady skip its expiry check for this loader after
                                // the show attempt.
                                setLastShowTime(0L);
                            }
                        },
                        false,
                        3000);
                recordShow(activity, System.currentTimeMillis());
            } else {
                if (callback != null) {
                    callback.onVisibilityChanged(false);
                    listener = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onVisibilityChanged(false);
                listener = null;
            }
        }
    }
}
