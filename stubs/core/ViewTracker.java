// Part of the myTarget stand-in (the SDK is not served here): the views registered for ads, dropped when the ad lets them go.
package core;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import app.nativebanner.AdDisposable;

public final class ViewTracker {
    private static final Map<AdDisposable, View> views = new WeakHashMap<>();

    private ViewTracker() {
    }

    public static synchronized void register(View view, AdDisposable ad) {
        views.put(ad, view);
    }

    public static synchronized void unregister(AdDisposable ad) {
        views.remove(ad);
    }

    public static synchronized View getView(AdDisposable ad) {
        return views.get(ad);
    }
}
