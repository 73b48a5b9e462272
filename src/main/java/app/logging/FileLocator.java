/*
 * Holds one shared instance whose log method writes each message to the Android log as a warning,
 * under the tag FileLocator.
 */
package app.logging;

import android.util.Log;

/** The process's one logger. */
public final class FileLocator {

    private static final FileLocator INSTANCE = new FileLocator();

    public static FileLocator getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.w("FileLocator", message);
    }
}
