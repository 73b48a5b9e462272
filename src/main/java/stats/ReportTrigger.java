package stats;

import android.content.Context;

import app.util.TrackerHolder;

/**
 * A log-only report: hands whatever the tracker holds on now.
 */
public class ReportTrigger {

    public static void trigger(Context context, String message) {
        TrackerHolder.tracker.flush(context);
    }
}
