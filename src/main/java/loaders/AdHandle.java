package loaders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zjsoft.admob.AdNetworkStandIn;

import ads.model.AdItem;
import ads.model.AdObject;
import ads.model.AdResult;
import adshow.ShowCallbacks;
import app.oblarel.AdLoader;

/**
 * Loads one ad for a slot: asks the sources of its request list in order until one gives an ad
 * (or, without tryAll, only the first), keeps it until it is shown or released, and shows a
 * full-screen ad over an activity. The SDK sources (InMobi, Pangle) are initialised before they
 * are asked.
 */
public class AdHandle {
    private AdLoader requests;
    private Activity activity;
    private AdResult loaded;
    private int index;
    private boolean tryAll;
    private boolean released;
    private boolean clicked;
    private AdLoader.Events observer;
    private boolean showing;

    /** A second listener of this loader's events (the host that places the ad). */
    public void setObserver(AdLoader.Events observer) {
        this.observer = observer;
    }

    /** Native and banner slots load a view; full-screen slots load an ad to show later. */
    protected boolean loadsView() {
        return false;
    }

    public void load(Activity activity, AdLoader requests, boolean tryAll) {
        this.activity = activity;
        this.requests = requests;
        this.tryAll = tryAll;
        this.index = 0;
        this.released = false;
        this.loaded = null;
        next();
    }

    private void next() {
        if (released) return;
        if (requests == null || index >= requests.size()) {
            if (requests != null) requests.getEvents().onFailed(activity);
            if (observer != null) observer.onFailed(activity);
            return;
        }
        final AdItem item = requests.get(index++);
        SdkSources.prepare(activity, item, ready -> {
            if (released) return;
            if (!ready) {
                failed();
                return;
            }
            String network = SdkSources.networkOf(item);
            if (loadsView()) {
                AdNetworkStandIn.loadView(activity, network, item.getUnitId(), listener(item));
            } else {
                AdNetworkStandIn.loadFullScreen(activity, network, item.getUnitId(), listener(item));
            }
        });
    }

    private void failed() {
        if (tryAll) {
            next();
        } else if (requests != null) {
            requests.getEvents().onFailed(activity);
            if (observer != null) observer.onFailed(activity);
        }
    }

    private AdNetworkStandIn.Listener listener(final AdItem item) {
        return new AdNetworkStandIn.Listener() {
            @Override
            public void onLoaded(View adView) {
                if (released) return;
                loaded = new AdResult(item, adView);
                clicked = false;
                AdResult ad = loaded;
                requests.getEvents().onLoaded(activity, ad);
                if (observer != null) observer.onLoaded(activity, ad);
                if (adView != null) {
                    requests.getEvents().onRendered(activity, adView, ad);
                    if (observer != null) observer.onRendered(activity, adView, ad);
                }
            }

            @Override
            public void onFailed(String message) {
                failed();
            }

            @Override
            public void onClicked(View adView) {
                clicked = true;
                requests.getEvents().onClicked(activity, loaded, adView);
            }

            @Override
            public void onShown(boolean shown) {
            }

            @Override
            public void onClosed(boolean wasClicked) {
            }
        };
    }

    public boolean isReady() {
        return !released && loaded != null;
    }

    /** A full-screen ad of this loader is on screen. */
    public boolean isShowing() {
        return showing && !released;
    }

    public AdResult getLoadedAd() {
        return loaded;
    }

    /** Shows the loaded full-screen ad; the listener hears whether it went on screen. */
    public void show(Activity activity, ShowCallbacks.ResultListener listener, boolean muted, int timeoutMillis) {
        present(activity, listener, null);
    }

    protected void present(final Activity activity, final ShowCallbacks.ResultListener listener,
                           final AdNetworkStandIn.Listener onEnd) {
        if (!isReady()) {
            if (listener != null) listener.onResult(false);
            return;
        }
        final AdResult ad = loaded;
        AdNetworkStandIn.showFullScreen(activity, SdkSources.networkOf(ad.getItem()), new AdNetworkStandIn.Listener() {
            @Override
            public void onLoaded(View adView) {
            }

            @Override
            public void onFailed(String message) {
            }

            @Override
            public void onClicked(View adView) {
                clicked = true;
                if (requests != null) requests.getEvents().onClicked(activity, ad, adView);
            }

            @Override
            public void onShown(boolean shown) {
                showing = shown;
                if (shown) loaded = null;
                if (listener != null) listener.onResult(shown);
            }

            @Override
            public void onClosed(boolean wasClicked) {
                showing = false;
                if (onEnd != null) onEnd.onClosed(clicked || wasClicked);
                if (requests != null) {
                    requests.getEvents().onClosed(activity, new AdObject(ad, clicked || wasClicked));
                }
            }
        });
    }

    /** The user closed the shown native ad: the list hears it with whether it was clicked. */
    public void closeAd() {
        AdResult ad = loaded;
        loaded = null;
        if (requests != null && ad != null) {
            requests.getEvents().onClosed(activity, new AdObject(ad, clicked));
        }
    }

    public void release(Context context) {
        released = true;
        loaded = null;
    }
}
