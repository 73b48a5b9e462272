// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the engine of a native banner: turns its content into the native ad and tracks its views.
package com.my.target;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.nativebanner.AdDisposable;
import app.nativebanner.ContainerProvider;
import config.AdConfig;
import core.AdEngine;
import core.NativeBannerData;
import nativead.NativeAd;

public class uUUuu3bc_2 implements AdEngine {
    private final NativeBannerData data;
    private NativeAd nativeAd;
    private View registered;

    private uUUuu3bc_2(NativeBannerData data) {
        this.data = data;
    }

    public static AdEngine υuμυυu(AdDisposable ad, NativeBannerData data, AdConfig config, Context context) {
        return new uUUuu3bc_2(data);
    }

    @Override
    public void prepare(Object options) {
        nativeAd = new NativeAd(data.title, data.description, data.ctaText);
    }

    @Override
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void registerLegacyView(View view, List<View> clickableViews, int position) {
        registered = view;
    }

    @Override
    public void registerView(ContainerProvider holder, List<View> clickableViews, int position) {
        registered = holder.getContainer();
    }

    @Override
    public void release() {
        registered = null;
    }
}
