/*
 * Static helpers that load images into an ImageView through app.imaging.ImageLoader. Every loading
 * entry point ends in loadInto with fixed flags: loadImage and loadWithPlaceholder ask for the
 * rounded path, while loadPlain and loadImageDefault skip it. loadConditional picks between those
 * two families. loadInto swaps a null source for a resource id, forces the view visible, builds a
 * request by source type, then adds file handling, placeholder, error image and transforms before
 * starting the load.
 */
package app.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.Serializable;

import app.resids.StringDecryptor;
import app.caching.ResizeType;
import app.imaging.ImageRequest;
import app.imaging.RequestOptions;
import app.graphics.BlurTransform;
import app.transform.CircleTransform;
import app.transform.ImageTransform;

public class ImageLoader {

    private static final String tag = StringDecryptor.decodeString("", "");

    /**
     * The three request helpers differ only in which load overload they call.
     */
    private static ImageRequest requestSerializable(Context context, Serializable input) {
        return app.imaging.ImageLoader.getInstance(context).load(input);
    }

    public static void loadImage(Context context, ImageView imageView, Serializable source) {
        loadWithPlaceholder(context, imageView, source, 0, 0);
    }

    private static ImageRequest requestDrawable(Context context, Drawable input) {
        return app.imaging.ImageLoader.getInstance(context).load(input);
    }

    private static ImageRequest requestUri(Context context, Uri input) {
        return app.imaging.ImageLoader.getInstance(context).load(input);
    }

    /**
     * useCircle takes precedence over useRadius, a cornerRadiusDp of 0 or less defaults to 6 dp,
     * and allowCache false skips the memory cache.
     */
    private static void loadInto(Context context, ImageView imageView,
                                 Object source, int placeholderResId, int errorResId,
                                 boolean useCircle, boolean useRadius, int cornerRadiusDp,
                                 ImageTransform.CacheStrategy cacheStrategy, boolean allowCache) {
        if (imageView == null)
            return;

        // A null source falls back to the placeholder id, then the error id. With placeholder 0
        // and error 5 the source becomes 5, which as an Integer is Serializable.
        if (source == null) {
            if (placeholderResId > 0)
                source = placeholderResId;
            else if (errorResId > 0)
                source = errorResId;
        }
        // The view is made visible before the request is checked, so a null source with no ids
        // leaves it visible with no load.
        if (imageView.getVisibility() == View.INVISIBLE || imageView.getVisibility() == View.GONE)
            imageView.setVisibility(View.VISIBLE);

        // Forming request by source type
        RequestOptions request = null;
        // Serializable is tested first, so File, String and Integer sources all take that branch;
        // a source matching no branch leaves request null.
        if (source instanceof Serializable)
            request = requestSerializable(context, (Serializable) source);
        else if (source instanceof Uri)
            request = requestUri(context, (Uri) source);
        else if (source instanceof Drawable)
            request = requestDrawable(context, (Drawable) source);

        if (request == null)
            return;

        RequestOptions options = request.options()
                .skipMemoryCache(!allowCache);

        // On a special device, a file path containing the decoded substring takes a separate
        // bitmap load. That load uses VideoThumbnailDecoder and always skips the memory cache, and
        // it returns before placeholder, error or transforms are applied.
        if (source instanceof File) {
            String fpath = ((File) source).getAbsolutePath();
            if (!TextUtils.isEmpty(fpath)) {
                if (FeatureFlags.isSpecialDevice(context) && fpath.contains(StringDecryptor.decodeString("", ""))) {
                    app.imaging.ImageLoader.getInstance(context).load(fpath).asBitmap().fitCenter()
                            .skipMemoryCache(true)
                            .decoder(new VideoThumbnailDecoder(context, fpath)).into(imageView);
                    return;
                }

                // Paths ending in the decoded extension, compared in lower case, skip the disk
                // cache.
                if (fpath.toLowerCase().endsWith(StringDecryptor.decodeString("", ""))) {
                    options = options.diskCacheStrategy(ResizeType.NONE);
                }
            }
        }

        if (placeholderResId > 0)
            options = options.placeholder(placeholderResId);
        if (errorResId > 0)
                options = options.error(errorResId);

        // The radius transform applies only when FeatureFlags.isCustomEndpoint is true; otherwise
        // the rounded path adds no transform.
        if (useCircle) {
            options = options.transform(new CircleTransform(context));
        } else if (useRadius) {
            if (FeatureFlags.isCustomEndpoint(context)) {
                int r = cornerRadiusDp;
                // At density 2.0 the 6 dp default becomes (int)(6 * 2.0 + 0.5) = 12 px.
                if (r <= 0) r = dpToPx(context, 6f);
                options = options.transform(new BlurTransform(context), new ImageTransform(context, r, 0, cacheStrategy));
            }
        }

        // Starts the load; every option above must be set before this call.
        options.into(imageView);
    }

    /**
     * Both branches pass 0 for the placeholder and error ids.
     */
    public static void loadConditional(Context context, ImageView imageView, Serializable source, boolean placeholder) {
        if (placeholder)
            loadImage(context, imageView, source);
        else
            loadImageDefault(context, imageView, source);
    }

    public static void loadWithPlaceholder(Context context, ImageView imageView,
                                              Serializable source, int placeholderResId, int errorResId) {
        loadInto(context, imageView, source, placeholderResId, errorResId, false, true, 0, ImageTransform.CacheStrategy.ALL, true);
    }

    public static void loadPlain(Context context, ImageView imageView,
                                               Serializable source, int placeholderResId, int errorResId) {
        loadInto(context, imageView, source, placeholderResId, errorResId, false, false, 0, ImageTransform.CacheStrategy.ALL, true);
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives (int)(4.5 + 0.5) = 5.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static void loadImageDefault(Context context, ImageView imageView, Serializable source) {
        loadPlain(context, imageView, source, 0, 0);
    }
}
