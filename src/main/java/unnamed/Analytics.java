package unnamed;

import android.content.Context;

/** Category/action/label events; they go where the app's other screen events go. */
public class Analytics {
    public static void logEvent(Context context, String category, String action, String label) {
        AnalyticsLogger.logEvent(context, category, label == null || label.isEmpty() ? action : action + " " + label);
    }
}
