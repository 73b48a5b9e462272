/*
 * Shows the save folder's path as a long toast, at most once per install, guarded by a flag in its
 * own preferences file.
 */
package download;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.config.FileStorage;

/** Tells once, when the downloaded-files page first shows, which folder the files are saved in. */
public class PromptHelper {
    private static PromptHelper instance;

    public static synchronized PromptHelper getInstance() {
        if (instance == null) {
            instance = new PromptHelper();
        }
        return instance;
    }

    public void show(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("download_prompts", Activity.MODE_PRIVATE);
        // Once the flag is set, every later call returns here.
        if (prefs.getBoolean("folder_shown", false)) {
            return;
        }
        // The flag is written before the toast is shown, so a repeat call never shows the toast
        // twice.
        prefs.edit().putBoolean("folder_shown", true).apply();
        Toast.makeText(activity, FileStorage.getCacheDirectory(activity), Toast.LENGTH_LONG).show();
    }
}
