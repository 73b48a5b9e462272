/*
 * Loads and shows a single interstitial ad at a time, keeping the pending display, request and
 * show timestamps, and a dismissal flag across calls. loadAd goes ahead only if the remote retry
 * count is zero, the network is allowed, a cooldown has passed since the stored config update
 * time, and no usable ad is already held. showAd needs a ready ad from an earlier loadAd. Its
 * dismiss listener writes the current time as the update time, so the next loadAd waits out the
 * cooldown. isAdReady discards an ad shown longer ago than the cache expiry.
 */
package interstitial;

import app.config.UrlBlocker;
import app.config.EventReporter;
import app.config.FeatureFlags;
import app.config.RemoteConfig;
import app.oblarel.AdLoader;
import callback.AdCallback;
import display.AdPresenter.OnDismissListener;
import app.resids.StringDecryptor;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import ads.model.AdItem;
import ads.model.AdObject;
import ads.model.AdResult;

import ads.preload.PrivacyPolicyHelper;

import adview.AdDisplay;

public class InterstitialAds extends PrivacyPolicyHelper {

    private AdDisplay currentAd;
    /**
     * Zero means no request has been made yet, which turns off the request timeout in
     * shouldSkipLoad.
     */
    private long lastRequestTime;
    /**
     * Zero turns off the expiry check in isAdReady; onAdShown sets it and showAd clears it.
     */
    private long lastShowTime;
    private boolean adDismissed;

    /**
     * Returns true once more time than the interval has passed since the stored update time; with
     * remote config enabled the interval is fixed at 5000 ms, so an update 3 s ago gives false.
     */
    private boolean isTimeBeforeNextRequest(Context context) {

        int socketTimeout = FeatureFlags.getSocketTimeout(context);

        int APP_OPEN_COOLDOWN = 5000;

        if (RemoteConfig.getInstance(context).isRemoteEnabled()) {
            socketTimeout = APP_OPEN_COOLDOWN;
        }

        return System.currentTimeMillis()
                - RemoteConfig.getInstance(context).getUpdateTime()
                > socketTimeout;
    }

    /**
     * A ready ad always skips the load; otherwise a held ad is kept until it is older than the max
     * timeout, and is then dismissed so a fresh load can start.
     */
    private boolean shouldSkipLoad(Activity activity) {

        if (isAdReady(activity)) {
            return true;
        }

        // isAdReady above may already have dismissed an expired ad, leaving currentAd null here.
        if (lastRequestTime != 0
                && System.currentTimeMillis() - lastRequestTime > FeatureFlags.getMaxTimeout(activity)) {
            dismissAd(activity);
            return false;
        }

        return currentAd != null;
    }

    public boolean loadAd(
            final Activity activity,
            ArrayList<AdItem> data) {

        if (activity == null) {
            return false;
        }

        // Loading is allowed only when the retry count is exactly zero.
        if (RemoteConfig.getInstance(activity).getMaxRetries() != 0) {
            return false;
        }

        if (!FeatureFlags.isNetworkAllowed(activity)) {
            return false;
        }
        if (!isTimeBeforeNextRequest(activity)) {
            return false;
        }
        if (shouldSkipLoad(activity)) {
            return false;
        }

        adDismissed = false;

        AdLoader loader = new AdLoader(new AdCallback() {
            @Override
            public void onAdClosed(AdObject ad) {
                dismissAd(activity);
                adDismissed = true;
            }

            @Override
            public void onAdFailed(Context ctx) {
                // resetState is inherited; the display is dropped so shouldSkipLoad no longer
                // blocks the next load.
                resetState();
                dismissAd(activity);
            }

            @Override
            public void onAdShown(Context ctx, AdResult result) {
                // Starts the expiry clock checked by isAdReady.
                lastShowTime = System.currentTimeMillis();
                adDismissed = false;
            }

            @Override
            public void onAdClicked(Context ctx, AdResult result) {
                UrlBlocker.enableBypass();
            }
        });

        loader.addAll(data);

        currentAd = new AdDisplay();
        currentAd.show(activity, loader, true);
        // Set after show is called, and timed against the max timeout in shouldSkipLoad.
        lastRequestTime = System.currentTimeMillis();
        return true;
    }

    public boolean isAdDismissed() {
        return adDismissed;
    }

    public void dismissAd(Activity activity) {

        if (currentAd != null) {
            currentAd.close(activity);
            currentAd = null;
        }
    }

    public boolean isAdReady(Activity activity) {

        if (currentAd != null && currentAd.isReady()) {
            // With an expiry of one hour and a show two hours ago, the event is reported, the ad
            // is dismissed and false is returned.
            if (lastShowTime != 0
                    && System.currentTimeMillis() - lastShowTime > FeatureFlags.getCacheExpiry(activity)) {
                EventReporter.reportSampled(
                        activity, StringDecryptor.decodeString("", ""),
                        getClass().getName()
                );
                dismissAd(activity);
                return false;
            }
            return true;
        }

        return false;
    }

    public void showAd(final Activity activity) {

        if (activity == null) {
            return;
        }

        if (RemoteConfig.getInstance(activity).getMaxRetries() != 0) {
            return;
        }

        if (!isAdReady(activity)) {
            return;
        }

        // The config write happens only when the listener fires, not when showAd returns.
        currentAd.close(activity, new OnDismissListener() {
            @Override
            public void onDismiss(boolean clicked) {
                onAdDismissed(activity);
                RemoteConfig.getInstance(activity).setUpdateTime(System.currentTimeMillis());
                RemoteConfig.getInstance(activity).saveConfig(activity);
            }
        });

        // Turns off the expiry check until onAdShown runs again.
        lastShowTime = 0;
    }
}
