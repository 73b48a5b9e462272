package app.thumbcache;

import ads.callback.VoidCallback;
import loading.Loader;

/**
 * Shared instance. wrapCallback returns the given callback unchanged.
 */
public class ImageLoaderProvider {
    private static final ImageLoaderProvider instance = new ImageLoaderProvider();

    public static ImageLoaderProvider getInstance() {
        return instance;
    }

    public Loader createLoader() {
        return null;
    }

    public VoidCallback wrapCallback(VoidCallback voidCallback) {
        return voidCallback;
    }
}
