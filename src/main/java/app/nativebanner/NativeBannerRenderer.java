package app.nativebanner;

import android.view.View;

import java.util.List;

import nativeview.NativeViewListener;

public final class NativeBannerRenderer {

    /**
     * Passes a view, its clickable views and a listener to the given registrar.
     *
     * @param nativeBanner registrar that takes the views
     * @param slot         view to register
     * @param clickables   click-target views
     * @param listener     listener passed along with the views
     */
    public static void render(
            ViewRegistrar nativeBanner,
            View slot,
            List<View> clickables,
            NativeViewListener listener) {
        // Forwards all arguments unchanged. Nothing here checks the registrar, so a null registrar
        // throws NullPointerException.
        nativeBanner.register(slot, clickables, listener);
    }
}
