// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the engine of an HTML banner: keeps the page and the views it is shown in; it gives no native ad.
package com.my.target;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.nativebanner.AdDisposable;
import app.nativebanner.ContainerProvider;
import common.AdParams;
import config.AdConfig;
import core.AdEngine;
import core.HtmlBannerData;
import nativead.NativeAd;

public class u3c5u_2 implements AdEngine {
    private final HtmlBannerData data;
    private Context context;
    private View registered;

    private u3c5u_2(HtmlBannerData data) {
        this.data = data;
    }

    public static u3c5u_2 μuμμU(AdDisposable ad, HtmlBannerData data, AdParams params,
                                u3c5u3bcuu3bc_2.u3c5uu3bcu3c5u3c5u_2 builder, AdConfig config) {
        return new u3c5u_2(data);
    }

    /** Gets the page ready in the context. */
    public void μμ(Context context) {
        this.context = context;
    }

    @Override
    public void prepare(Object options) {
    }

    @Override
    public NativeAd getNativeAd() {
        return null;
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
        context = null;
    }
}
