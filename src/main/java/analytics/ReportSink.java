package analytics;

import android.content.Context;
import android.os.Bundle;

import app.util.TrackerHolder;

/**
 * Hands one reported event (its name, the app's channel and a value) to the tracker.
 */
public class ReportSink {

    public static void send(Context context, String eventName, String channel, String value) {
        Bundle params = new Bundle();
        params.putString("channel", channel);
        params.putString("value", value);
        TrackerHolder.tracker.track(context, eventName, params);
    }

    /** An event with no value besides the name and an optional label. */
    public static void store(Context context, String eventName, String value) {
        Bundle params = new Bundle();
        if (value != null) {
            params.putString("value", value);
        }
        TrackerHolder.tracker.track(context, eventName, params);
    }
}
