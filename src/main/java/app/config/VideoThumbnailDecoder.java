/*
 * Produces bitmaps for video files, preferring the MediaStore mini thumbnail and falling back to
 * the frame decoding in VideoDecoderBase. The outer class adapts a VideoFileHolder's descriptor to
 * a BitmapLoader. That loader wraps a FrameDecoder bound to one path and uses the image loader's
 * bitmap pool. FrameDecoder looks the path up in MediaStore's video table, keeps the id it finds,
 * and asks MediaStore for a thumbnail with it.
 */
package app.config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.cache.CacheStrategy;
import app.cache.SourceDecoder;
import app.image.BitmapLoader;
import app.image.DecodeOptions;
import app.image.ImageLoader;
import app.image.VideoDecoderBase;
import app.resids.StringDecryptor;
import app.resource.DecodedValue;
import app.video.VideoFileHolder;

import java.io.IOException;

public class VideoThumbnailDecoder implements SourceDecoder<VideoFileHolder, Bitmap> {
    private BitmapLoader decoder;

    private static class FrameDecoder extends VideoDecoderBase {
        /**
         * 0 means no id has been found yet, so the lookup is repeated on each decode while the
         * value stays 0.
         */
        private long videoId;
        private final Context appContext;
        private String path;

        @Override
        public Bitmap decode(ParcelFileDescriptor fileDescriptor, DecodeOptions decodeOptions, int width, int height, CacheStrategy decodeFormat) throws IOException {
            // For example, for a path unknown to MediaStore, queryVideoId returns 0. Every call
            // then queries again and ends in super.decode.
            if (this.videoId == 0 && !TextUtils.isEmpty(this.path)) {
                this.videoId = queryVideoId(this.appContext, this.path);
            }
            Bitmap thumbnail = this.videoId != 0 ? createThumbnail(this.appContext, this.videoId, MediaStore.Video.Thumbnails.MINI_KIND) : null;
            // A null, recycled or zero-sized thumbnail falls back to super.decode, called with the
            // same descriptor, options and size.
            return isValidBitmap(thumbnail) ? thumbnail : super.decode(fileDescriptor, decodeOptions, width, height, decodeFormat);
        }

        private FrameDecoder(String path, Context context) {
            this.path = path;
            // Keeps only the application context, so the decoder holds no reference to the
            // caller's own context.
            this.appContext = context.getApplicationContext();
        }
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0;
    }

    /**
     * Queries external video content with the path as the single selection argument and reads one
     * column from the first row. The result is 0 when there is no cursor, no row, or an exception.
     * The cursor is closed in finally on every path.
     */
    private static long queryVideoId(Context context, String path) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {StringDecryptor.decodeString("", "")};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(externalContentUri, projection, StringDecryptor.decodeString("", ""), new String[]{path}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decodeString("", "")));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            AppUtils.closeCursor(cursor);
        }
    }

    /**
     * With a null context no loader is built, and decode then returns null.
     */
    public VideoThumbnailDecoder(Context context, String path) {
        if (context != null) {
            this.decoder = new BitmapLoader(new FrameDecoder(path, context), ImageLoader.getInstance(context).getBitmapPool(), CacheStrategy.DEFAULT);
        }
    }

    /**
     * OutOfMemoryError is caught on its own because it is an Error, not an Exception. Both cases
     * return null, which sends the caller to frame decoding.
     */
    private static Bitmap createThumbnail(Context context, long videoId, int kind) {
        try {
            return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId, kind, new BitmapFactory.Options());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getId() {
        // Built from a decoded constant, so every instance reports the same id whatever its path.
        return StringDecryptor.decodeString("", "");
    }

    @Override
    public DecodedValue<Bitmap> decode(VideoFileHolder fileHolder, int width, int height) throws IOException {
        ParcelFileDescriptor descriptor = fileHolder.getDescriptor();
        if (this.decoder != null) {
            return this.decoder.decode(descriptor, width, height);
        }
        return null;
    }
}
