/*
 * Supplies one shared provider whose createLoader returns null and whose wrapCallback hands back
 * the callback it was given unchanged.
 */
package app.thumbcache;

import ads.callback.VoidCallback;
import rx.Scheduler;

public class ImageLoaderProvider {
    private static final ImageLoaderProvider instance = new ImageLoaderProvider();

    public static ImageLoaderProvider getInstance() {
        return instance;
    }

    public Scheduler createLoader() {
        return null;
    }

    public VoidCallback wrapCallback(VoidCallback voidCallback) {
        return voidCallback;
    }
}
