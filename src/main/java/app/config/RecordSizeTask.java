/*
 * Reads a video's duration off the UI thread with MediaMetadataRetriever. Back on the main thread
 * it stores the value in the record's offset through RecordStore and writes it into the row's
 * TextView. The view's tag must equal the file path, so a row rebound to another file while the
 * task ran is left alone.
 */
package app.config;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.supprot.design.widgit.vo.Record;
import android.view.View;
import android.widget.TextView;

import app.data.RecordStore;

/**
 * Reads a downloaded video's length from its file, keeps it in the record (as its offset) and
 * shows it in the row, if the row still shows that file.
 */
public class RecordSizeTask extends AsyncTask<String, Void, Long> {
    private final Context context;
    private final TextView textView;
    private final Record record;

    public RecordSizeTask(Context context, TextView textView, Record record) {
        // Keeping the application context means a running task does not hold on to the Activity.
        this.context = context.getApplicationContext();
        this.textView = textView;
        this.record = record;
    }

    @Override
    protected Long doInBackground(String... strings) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(record.getFilePath(context));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes as milliseconds in text; a missing value or any failure yields 0.
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Long durationMs) {
        // Zero is neither saved nor shown, so the record keeps its previous offset.
        if (durationMs <= 0) {
            return;
        }
        record.setOffset(durationMs);
        RecordStore.getInstance().updateState(context, record);
        Object tag = textView.getTag();
        if (tag != null && tag.toString().equals(record.getFilePath(context))) {
            textView.setVisibility(View.VISIBLE);
            // Milliseconds to whole seconds, then formatted: 125000 ms becomes 125 s, shown as
            // "02:05".
            textView.setText(DateUtils.formatElapsedTime(durationMs / 1000));
        }
    }
}
