/*
 * Collects the paths of the app's external files directories, skipping null entries and ones that
 * don't exist, so the list may be shorter than the array or empty.
 */
package download;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class ExternalStorageDirs {
    public static ArrayList<String> getExternalDirs(Context context) {
        File[] externalFilesDirs = context.getExternalFilesDirs(null);
        ArrayList<String> dirs = new ArrayList<>(externalFilesDirs.length + 1);
        for (File file : externalFilesDirs) {
            if (file != null && file.exists()) {
                dirs.add(file.getPath());
            }
        }
        return dirs;
    }
}
