/*
 * Two static helpers forward to other code: one clears Glide's in-memory image cache for the
 * activity, and the other has MediaActions open a downloaded Record.
 */
package unnamed;

import android.app.Activity;
import android.supprot.design.widgit.vo.Record;

import com.bumptech.glide.Glide;

import app.download.MediaActions;

/**
 * Activity-wide helpers: image cache trimming and opening a downloaded record.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void clearCache(Activity activity) {
        Glide.get(activity).clearMemory();
    }

    public static void openRecord(Activity activity, Record record) {
        MediaActions.openRecord(activity, record);
    }
}
