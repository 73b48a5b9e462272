// Part of the myTarget stand-in (the SDK is not served here): what shows a loaded ad and tracks its views.
package core;

import android.view.View;

import java.util.List;

import app.nativebanner.ContainerProvider;
import nativead.NativeAd;

public interface AdEngine {
    void prepare(Object options);

    NativeAd getNativeAd();

    void registerLegacyView(View view, List<View> clickableViews, int position);

    void registerView(ContainerProvider holder, List<View> clickableViews, int position);

    void release();
}
