/*
 * Process-wide singleton that preloads and shows a full-screen interstitial, built on
 * BaseAdController's loader, pacing and skip flag. preload checks config gates and the time since
 * the remote config's update time, then loadAd wires load callbacks into a new AdHandle; show
 * displays the ready ad and reports through the caller's StateListener. loadedAd keeps the last
 * loaded result so hasLoadedAd and isAdAvailable can test its tag. The AdListener set through
 * setListener hears when an ad becomes ready and when it closes.
 */
package ads.preload;

import app.config.FeatureFlags;
import app.config.RemoteConfig;

import app.resids.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class InterstitialAdManager extends BaseAdController {
    private static InterstitialAdManager instance;
    private AdListener listener;
    private app.listener.StateListener showCallback;
    private ads.model.AdResult loadedAd;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    private void loadAd(Activity activity, ArrayList<ads.model.AdItem> requests) {
        app.oblarel.AdLoader loader = new app.oblarel.AdLoader(
                new callbacks.AdCallback() {
                    @Override
                    public void onLoaded(Context context, ads.model.AdResult ad) {
                        // Kept for the tag checks in hasLoadedAd and isAdAvailable; onFailed
                        // clears it again.
                        InterstitialAdManager.this.loadedAd = ad;
                        if (InterstitialAdManager.this.listener != null) {
                            InterstitialAdManager.this.listener.onAdReady();
                        }
                        // Starts the expiry window that isAdReady compares against
                        // getIntervalMillis.
                        setLastShowTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onFailed(Context ctx) {
                        InterstitialAdManager.this.loadedAd = null;
                        if (InterstitialAdManager.this.showCallback != null) {
                            // A caller waiting in show hears onShown once; the callback is then
                            // dropped so a later failure does not reach it.
                            InterstitialAdManager.this.showCallback.onShown();
                        }
                        releaseLoader(activity);
                        InterstitialAdManager.this.showCallback = null;
                        InterstitialAdManager.this.resetState();
                    }

                    @Override
                    public void onClosed(ads.model.AdObject ad) {
                        // With the handle released, the next preload finds no loader, tryShowAd
                        // returns false and a new load starts.
                        releaseLoader(activity);
                        showCallback = null;
                        if (InterstitialAdManager.this.listener != null) {
                            InterstitialAdManager.this.listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onClicked(Context ctx, ads.model.AdResult ad) {
                        app.config.UrlBlocker.enableBypass();
                    }
                });
        loader.addAll(requests);
        this.loader = new loaders.AdHandle();
        this.loader.load(activity, loader, true);
        setLoadTime(System.currentTimeMillis());
    }

    public void preload(Activity activity, ArrayList<ads.model.AdItem> requests) {
        // Three gates: isConfigBlank must be true, isLoadIntervalPassed must be true and
        // getMaxRetries must be 0; if any one fails, the method returns without a callback.
        if (!FeatureFlags.isConfigBlank(activity) || !isLoadIntervalPassed(activity)
                || RemoteConfig.getInstance(activity).getMaxRetries() != 0) {
            return;
        }
        // A ready ad or a load still in progress makes a new load unnecessary.
        if (tryShowAd(activity)) {
            return;
        }
        recordAttempt(activity);
        loadAd(activity, requests);
    }

    public void show(Activity activity, app.listener.StateListener callback) {
        // Unlike BaseAdLoader.showAd, there is no 500 ms throttle here, and showCallback keeps the
        // callback after a refusal.
        showCallback = callback;
        if (activity == null || !isLoadIntervalPassed(activity)
                || RemoteConfig.getInstance(activity).getMaxRetries() != 0) {
            if (callback != null) {
                callback.onVisibilityChanged(false);
            }
            return;
        }
        try {
            if (isAdReady(activity)) {
                // The next tryShowAd will release this loader, so the shown ad is never offered a
                // second time.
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
                                } else if (callback != null) {
                                    callback.onVisibilityChanged(false);
                                }
                                // Zero makes isAdReady skip its expiry check after the show
                                // attempt.
                                setLastShowTime(0L);
                            }
                        },
                        false,
                        3000);
                recordShow(activity, System.currentTimeMillis());
            } else {
                if (callback != null) {
                    callback.onVisibilityChanged(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onVisibilityChanged(false);
            }
        }
    }

    public boolean hasLoadedAd() {
        // True only when an ad has been loaded and its tag equals the decrypted constant;
        // isAdAvailable runs the same test.
        return loadedAd != null && TextUtils.equals(StringDecryptor.decrypt("", ""), loadedAd.getTag());
    }

    public boolean isLoadIntervalPassed(Context context) {
        int interval = FeatureFlags.getBufferTimeout(context);
        // A fixed shorter wait applies when the remote flag is on.
        if (RemoteConfig.getInstance(context).isRemoteEnabled()) {
            interval = 5000;
        }
        // Example: with the remote flag on, the interval is 5000, so an update time 4000 ms ago
        // gives false and 6000 ms ago gives true; the test is strict, so exactly 5000 ms still
        // gives false.
        return System.currentTimeMillis()
                        - RemoteConfig.getInstance(context).getUpdateTime()
                > interval;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isAdAvailable() {
        return loadedAd != null && TextUtils.equals(StringDecryptor.decrypt("", ""), loadedAd.getTag());
    }

    /**
     * Called from loadAd's callbacks: onAdReady after each successful load, onAdClosed after the
     * shown ad closes.
     */
    public interface AdListener {
        void onAdReady();

        void onAdClosed();
    }
}
