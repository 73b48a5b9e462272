/*
 * Offers one shared reporter under three accessors. Every reporting method ends in one of the two
 * report overloads, which write to the Android log under the tag ErrorReporter and ignore the
 * context.
 */
package app.report;

import android.content.Context;
import android.util.Log;

/**
 * Reports the errors the app catches and carries on from: each goes to the log with its stack.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public static ErrorReporter instance() {
        return INSTANCE;
    }

    public static ErrorReporter get() {
        return INSTANCE;
    }

    public void report(Context context, Throwable error) {
        // Throwables are logged at error level with their stack trace; String.valueOf turns a null
        // error into the text "null" instead of throwing.
        Log.e(TAG, String.valueOf(error), error);
    }

    public void report(Context context, String message) {
        // Messages are logged at warning level, and a null message appears as the text "null".
        Log.w(TAG, String.valueOf(message));
    }

    public void reportError(Context context, Throwable error) {
        report(context, error);
    }

    public void reportException(Context context, Throwable error) {
        report(context, error);
    }

    public void logException(Context context, Throwable error) {
        report(context, error);
    }

    public void logMessage(Context context, String message) {
        report(context, message);
    }

    public void log(Context context, String message) {
        report(context, message);
    }
}
