// Part of the myTarget stand-in (the SDK is not served here): the SDK's debug log.
package common;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
