package utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

/**
 * The storage volumes downloads can go to: the root of each mounted volume that has an app
 * folder (internal storage first, then SD cards).
 */
public class LocalLogger {

    public static ArrayList<String> getStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir == null) continue;
            String path = dir.getAbsolutePath();
            int android = path.indexOf("/Android/");
            String root = android > 0 ? path.substring(0, android) : path;
            if (!paths.contains(root)) {
                paths.add(root);
            }
        }
        return paths;
    }
}
