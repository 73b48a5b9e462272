package app.config;

import android.content.Context;
import android.util.Log;

/**
 * Writes the app's diagnostic messages to the log; with debugLogging on, callers log extra detail.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static boolean debugLogging;

    public static void logMessage(Context context, String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
