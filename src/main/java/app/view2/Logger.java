package app.view2;

import android.util.Log;

/**
 * Debug log of the link helpers.
 */
final class Logger {

    private Logger() {
    }

    static void log(String message) {
        Log.d("IntentUtils", message);
    }
}
