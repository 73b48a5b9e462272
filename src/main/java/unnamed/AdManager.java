package unnamed;

import android.app.Activity;

/**
 * The status saver's ad slots: an interstitial on leaving or after a save, and a banner. No ad
 * source is joined to these slots, so no ad shows and the caller is told so at once.
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(Activity activity, AdCallback callback) {
        if (callback != null) {
            callback.isShow(false);
        }
    }

    public void showBanner(Activity activity, String adId) {
    }
}
