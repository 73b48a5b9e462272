package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import free.video.downloader.freevideodownloader.R;

/**
 * The app's one image loader, on Glide: ImageLoader.with(context).load(x).placeholder(id)
 * .into(view). A model is a URL or path (String), a File, a Uri or a drawable resource id; a
 * video file shows its first frame.
 */
public class ImageLoader {
    /** The message shown when a file cannot be handed to another app. */
    public static int toastErrorRes = R.string.dl_share_failed;

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public BitmapPool getBitmapPool() {
        return Glide.get(context).getBitmapPool();
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    /** Shows source (a path, File, Uri or resource id) in the view, as it is. */
    public static void loadImageDefault(Context context, ImageView imageView, Object source) {
        with(context).load(source).into(imageView);
    }

    public static class Request {
        private final Context context;
        private Object model;
        private int placeholder;
        private int error;
        private int fallback;
        private boolean centerCrop;
        private Drawable placeholderDrawable;
        private Drawable errorDrawable;

        Request(Context context) {
            this.context = context;
        }

        public Request load(Object model) {
            this.model = model;
            return this;
        }

        public Request loadResource(int resId) {
            return load(resId);
        }

        public Request loadFile(File file) {
            return load(file);
        }

        public Request loadCover(String url) {
            return load(url);
        }

        public Request placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public Request placeholder(Drawable drawable) {
            this.placeholderDrawable = drawable;
            return this;
        }

        public Request error(Drawable drawable) {
            this.errorDrawable = drawable;
            return this;
        }

        public Request error(int resId) {
            this.error = resId;
            return this;
        }

        /** Shown when there is nothing to load. */
        public Request fallback(int resId) {
            this.fallback = resId;
            return this;
        }

        public Request centerCrop() {
            this.centerCrop = true;
            return this;
        }

        /** Loads with the defaults: no placeholder, no crop. */
        public Request withDefaultOptions() {
            return this;
        }

        public void into(ImageView view) {
            if (view == null) {
                return;
            }
            RequestOptions options = new RequestOptions();
            if (placeholder != 0) options = options.placeholder(placeholder);
            if (error != 0) options = options.error(error);
            if (placeholderDrawable != null) options = options.placeholder(placeholderDrawable);
            if (errorDrawable != null) options = options.error(errorDrawable);
            if (fallback != 0) options = options.fallback(fallback);
            if (centerCrop) options = options.centerCrop();
            Object source = model instanceof String && ((String) model).startsWith("/") ? Uri.fromFile(new File((String) model)) : model;
            RequestBuilder<?> builder = Glide.with(context).load(source).apply(options);
            builder.into(view);
        }
    }
}
