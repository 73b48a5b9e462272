package unnamed;

import android.content.Context;

import app.config.EventReporter;

/**
 * A screen's user actions as category/action pairs, handed to the app's event reporting.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void logEvent(Context context, String category, String action) {
        if (context == null) {
            return;
        }
        EventReporter.reportSampled(context, category, action);
    }

    public static void logPageView(Context context, String page) {
        logEvent(context, "page view", page);
    }
}
