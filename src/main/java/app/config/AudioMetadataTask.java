/*
 * Loads one audio item's title, album id and duration from MediaStore on a background thread, then
 * shows them in row views on the UI thread. The caller tags titleView with mediaId before the task
 * runs. onPostExecute updates the views only if that tag still matches, so a row rebound to
 * another item is left alone. Results that are applied go into the metadataCache map shared with
 * the caller.
 */
package app.config;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resids.StringDecryptor;
import app.report.ErrorReporter;
import app.image.ImageLoader;
import app.files.FileEntry;

import java.util.HashMap;

public class AudioMetadataTask extends AsyncTask<String, Void, FileEntry> {

    private Context context;
    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    private String mediaId;
    /**
     * Shared with the caller; written on the UI thread in onPostExecute, keyed by mediaId.
     */
    private HashMap<String, FileEntry> metadataCache;

    public AudioMetadataTask(Context context, ImageView imageView, TextView titleView, TextView subtitleView, String mediaId, HashMap<String, FileEntry> metadataCache) {
        this.context = context;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.mediaId = mediaId;
        this.metadataCache = metadataCache;
    }

    @Override
    protected FileEntry doInBackground(String... imageUrls) {
        // An empty FileEntry is returned when no row matches or the query fails, so onPostExecute
        // always receives a non-null object.
        FileEntry metadata = new FileEntry();

        String[] projection = {
                StringDecryptor.decodeString("", ""),
                StringDecryptor.decodeString("", ""),
                StringDecryptor.decodeString("", "")
        };

        Cursor cursor = null;
        try {
            // The selection's argument is bound to mediaId, and only the first matching row is
            // read.
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    StringDecryptor.decodeString("", ""),
                    new String[]{mediaId},
                    null // 默认排序
            );

            if (cursor != null && cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decodeString("", "")));
                metadata.setTitle(title);
                long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decodeString("", "")));
                metadata.setAlbumId(albumId);
                long durationMs = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decodeString("", "")));
                // Duration is kept both as formatted text and as raw milliseconds.
                String duration = AppUtils2.formatDuration(durationMs);

                metadata.setDuration(duration);
                metadata.setDurationMs(durationMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return metadata;
    }

    @Override
    protected void onPostExecute(FileEntry metadata) {
        try {
            // The tag comparison is the staleness check: if the view now shows another id, the
            // result is dropped and not cached.
            if (context != null && !TextUtils.isEmpty(mediaId) && titleView.getTag() != null && titleView.getTag().toString().equals(mediaId)) {
                if (!TextUtils.isEmpty(metadata.getTitle())) {
                    titleView.setText(metadata.getTitle());
                }
                // The subtitle is shown only when it is non-empty; otherwise its visibility stays
                // as the caller set it.
                if (!TextUtils.isEmpty(metadata.getSubtitle())) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(metadata.getSubtitle());
                }
                imageView.setVisibility(View.VISIBLE);
                // Transparent placeholder and error drawables keep the image area blank while
                // loading and on failure.
                ImageLoader.with(context).load(metadata.getImageUrl())
                        .placeholder(new ColorDrawable(Color.TRANSPARENT))
                        .error(new ColorDrawable(Color.TRANSPARENT))
                        .centerCrop()
                        .into(imageView);
                metadataCache.put(mediaId, metadata);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }
}
