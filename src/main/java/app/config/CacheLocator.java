package app.config;

import android.content.Context;

import java.io.File;

/**
 * Where the feedback mail's log attachment lives: the app's log file (secondary) and the zip made
 * from it for the mail (primary).
 */
public class CacheLocator {
    private static final CacheLocator INSTANCE = new CacheLocator();

    public static CacheLocator getInstance() {
        return INSTANCE;
    }

    public File getPrimaryCacheFile(Context context) {
        return new File(context.getCacheDir(), "feedback_log.zip");
    }

    public File getSecondaryCacheFile(Context context) {
        return new File(context.getFilesDir(), "app_log.txt");
    }
}
