package unnamed;

import android.util.Log;

/** Debug log lines of the more-apps screens. */
public class Logger {
    public static void log(String message) {
        Log.d("ServerApps", message);
    }
}
