// Part of the myTarget stand-in (the SDK is not served here): the SDK's log.
package core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void info(String message) {
        Log.i("myTarget", message);
    }

    public static void warn(String message) {
        Log.w("myTarget", message);
    }
}
