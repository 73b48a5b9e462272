package stats;

import android.content.Context;
import android.os.Bundle;

import app.util.TrackerHolder;

/**
 * Hands one event with several key/value pairs to the tracker.
 */
public class BatchSink {

    public static void send(Context context, String eventName, String[] keys, String[] values) {
        Bundle params = new Bundle();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            params.putString(keys[i], values[i]);
        }
        TrackerHolder.tracker.track(context, eventName, params);
    }
}
