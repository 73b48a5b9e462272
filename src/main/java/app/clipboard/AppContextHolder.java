package app.clipboard;

import android.content.Context;

/**
 * Holds the application context for code that runs without one; loader.ConfigLoader.init sets it
 * when the app starts.
 */
public class AppContextHolder {
    private static volatile Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Gives the level of a transfer from its operation, source, target and size. */
    public interface ResultCallback {
        int computeLevel(int operation, String source, String target, long contentSize);
    }
}
