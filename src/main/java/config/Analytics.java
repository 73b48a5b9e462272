package config;

import android.content.Context;

import app.config.EventReporter;

/** The name the activity tracker reports its events under; they go to EventReporter. */
public class Analytics {
    public static void reportEvent(Context context, String eventName, String value) {
        EventReporter.reportEvent(context, eventName, value);
    }
}
