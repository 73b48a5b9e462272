/*
 * Keeps the process-wide ImageLoaderProvider in an atomic reference that getLoader fills lazily
 * with the default instance.
 */
package app.thumbcache;

import java.util.concurrent.atomic.AtomicReference;

public final class ImageLoaderRegistry {
    private static final ImageLoaderRegistry instance = new ImageLoaderRegistry();
    private final AtomicReference<ImageLoaderProvider> loaderRef = new AtomicReference<>();

    ImageLoaderRegistry() {
    }

    public static ImageLoaderRegistry getInstance() {
        return instance;
    }

    // Falls back to the default provider when none has been set.
    public ImageLoaderProvider getLoader() {
        if (this.loaderRef.get() == null) {
            // compareAndSet keeps a value that another thread stored first, so concurrent first
            // calls all return the same provider.
            this.loaderRef.compareAndSet(null, ImageLoaderProvider.getInstance());
        }
        return this.loaderRef.get();
    }
}
