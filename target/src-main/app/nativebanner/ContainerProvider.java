package app.nativebanner;

import android.view.ViewGroup;

public interface ContainerProvider {
    /**
     * NativeBannerAd.registerView tracks whatever ViewGroup this returns at registration time.
     */
    ViewGroup getContainer();
}
