package unnamed;

import android.util.Log;

/** Logs which screen the user is on. */
public class Tracker {
    public static void trackPage(String page) {
        Log.i("Tracker", "page " + page);
    }
}
