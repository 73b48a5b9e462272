package unnamed;

import android.app.Activity;

import ads.preload.InterstitialAdManager;
import app.listener.StateListener;

/**
 * The status saver's ad slots: the app's interstitial on leaving or after a save, and a banner.
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Shows the interstitial when one is loaded; the callback hears whether it showed and when it
     * was closed. Without a loaded ad it hears isShow(false) at once.
     */
    public void showAd(Activity activity, final AdCallback callback) {
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        if (!ads.isAdReady(activity) || !ads.hasLoadedAd()) {
            if (callback != null) {
                callback.isShow(false);
            }
            return;
        }
        ads.show(activity, new StateListener() {
            @Override
            public void onVisibilityChanged(boolean shown) {
                if (callback != null) {
                    callback.isShow(shown);
                }
            }

            @Override
            public void onShown() {
                if (callback != null) {
                    callback.closeAd();
                }
            }
        });
    }

    /** The status saver's banner; it is asked only for an ad id WhatsAppSupport gives. */
    public void showBanner(Activity activity, String adId) {
    }
}
