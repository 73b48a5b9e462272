package androidx.core.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's first-run mark (an app class under a library package name). isFirst is true in the
 * first process after the install: the events that count new users ("NewU_first_process") are
 * sent only then. The app's base Application sets it when the process starts.
 */
public final class FirstProcess {
    private static final String PREFS = "first_process";
    private static final String KEY_STARTED = "started";

    public static boolean isFirst = false;

    private FirstProcess() {
    }

    /** Marks this process as the first one when no earlier process has started since the install. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        isFirst = !prefs.getBoolean(KEY_STARTED, false);
        if (isFirst) {
            prefs.edit().putBoolean(KEY_STARTED, true).apply();
        }
    }
}
