package adview;

import android.app.Activity;
import android.view.View;

import com.zjsoft.admob.AdNetworkStandIn;

import app.oblarel.AdLoader;
import display.AdPresenter;
import loaders.AdHandle;

/**
 * The shared interstitial's loader, in the names InterstitialAds uses: show() starts loading the
 * list, close(activity, listener) puts the loaded ad on screen and reports its dismissal, and
 * close(activity) drops it.
 */
public class AdDisplay extends AdHandle {

    public void show(Activity activity, AdLoader requests, boolean tryAll) {
        load(activity, requests, tryAll);
    }

    public void close(Activity activity) {
        release(activity);
    }

    public void close(Activity activity, final AdPresenter.OnDismissListener listener) {
        present(activity, null, new AdNetworkStandIn.Listener() {
            public void onLoaded(View adView) { }
            public void onFailed(String message) { }
            public void onClicked(View adView) { }
            public void onShown(boolean shown) { }
            public void onClosed(boolean clicked) {
                if (listener != null) listener.onDismiss(clicked);
            }
        });
    }
}
