/*
 * Holds an ad slot's AdItem requests, since it is itself the list, together with one Events sink.
 * Every constructor except the first adapts a differently shaped callback type to Events and drops
 * the events that type has no method for. Loaders fetch the sink through getEvents and report
 * through it.
 */
package app.oblarel;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import ads.model.AdItem;
import ads.model.AdObject;
import ads.model.AdResult;

/**
 * The request list of one ad slot, in the order its sources are asked, with the slot's callback.
 * Each slot kind registers its own callback form; the loaders report through {@link Events}.
 */
public class AdLoader extends ArrayList<AdItem> {

    /** The events a loader reports for the list. */
    public interface Events {
        void onLoaded(Context context, AdResult ad);

        void onRendered(Context context, View adView, AdResult ad);

        void onFailed(Context context);

        void onClicked(Context context, AdResult ad, View view);

        void onClosed(Context context, AdObject ad);
    }

    /**
     * Fixed at construction; getEvents returns this same adapter every time.
     */
    private final Events events;

    public AdLoader(Events events) {
        this.events = events;
    }

    /**
     * Rendering events are dropped, and onClosed passes only the ad, without the context.
     */
    public AdLoader(final callbacks.AdCallback callback) {
        this(new Events() {
            public void onLoaded(Context c, AdResult ad) { callback.onLoaded(c, ad); }
            public void onRendered(Context c, View v, AdResult ad) { }
            public void onFailed(Context c) { callback.onFailed(c); }
            // Clicks lose the view; only the context and the ad are passed on.
            public void onClicked(Context c, AdResult ad, View v) { callback.onClicked(c, ad); }
            public void onClosed(Context c, AdObject ad) { callback.onClosed(ad); }
        });
    }

    /**
     * Only rendering reaches this callback, not loading, and a failure becomes onEmpty without the
     * context.
     */
    public AdLoader(final callbacks.NativeAdCallback callback) {
        this(new Events() {
            public void onLoaded(Context c, AdResult ad) { }
            public void onRendered(Context c, View v, AdResult ad) { callback.onRendered(c, v, ad); }
            public void onFailed(Context c) { callback.onEmpty(); }
            public void onClicked(Context c, AdResult ad, View v) { callback.onClicked(c, ad); }
            public void onClosed(Context c, AdObject ad) { callback.onClosed(ad); }
        });
    }

    public AdLoader(final ads.callback.AdCallback callback) {
        this(new Events() {
            public void onLoaded(Context c, AdResult ad) { callback.onAdDisplayed(c, ad); }
            public void onRendered(Context c, View v, AdResult ad) { }
            // A failure is reported as a message carrying a new AdObject built from null and
            // false.
            public void onFailed(Context c) { callback.onMessage(new AdObject(null, false)); }
            public void onClicked(Context c, AdResult ad, View v) { callback.onAdClicked(c, ad); }
            // The closed AdObject is not passed on, only the context.
            public void onClosed(Context c, AdObject ad) { callback.onAdClosed(c); }
        });
    }

    public AdLoader(final callback.AdCallback callback) {
        this(new Events() {
            // The loaded event maps to onAdShown, so this callback hears of an ad as shown as soon
            // as it loads.
            public void onLoaded(Context c, AdResult ad) { callback.onAdShown(c, ad); }
            public void onRendered(Context c, View v, AdResult ad) { }
            public void onFailed(Context c) { callback.onAdFailed(c); }
            public void onClicked(Context c, AdResult ad, View v) { callback.onAdClicked(c, ad); }
            public void onClosed(Context c, AdObject ad) { callback.onAdClosed(ad); }
        });
    }

    /**
     * Neither loaded nor rendered events reach the listener. A failure arrives as a new AdError
     * with a fixed text, and clicks pass the clicked view instead of the ad.
     */
    public AdLoader(final unnamed.AdEventListener listener) {
        this(new Events() {
            public void onLoaded(Context c, AdResult ad) { }
            public void onRendered(Context c, View v, AdResult ad) { }
            public void onFailed(Context c) { listener.onAdFailed(c, new unnamed.AdError("No ad from the list")); }
            public void onClicked(Context c, AdResult ad, View v) { listener.onAdClicked(c, v); }
            public void onClosed(Context c, AdObject ad) { listener.onAdClosed(c); }
        });
    }

    public Events getEvents() {
        return events;
    }
}
