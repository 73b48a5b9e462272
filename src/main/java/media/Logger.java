package media;

import android.util.Log;

/** Debug log of the media models. */
public final class Logger {

    private Logger() {
    }

    public static void log(String message) {
        Log.d("Media", message);
    }
}
