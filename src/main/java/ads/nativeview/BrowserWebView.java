package ads.nativeview;

import android.view.View;

/**
 * The holder an ad view binder hands out: the ad's view and the host it is bound to.
 */
public class BrowserWebView {
    private final View adView;
    private AdViewBinder.Host host;

    public BrowserWebView(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    public AdViewBinder.Host getHost() {
        return host;
    }

    public void setHost(AdViewBinder.Host host) {
        this.host = host;
    }
}
