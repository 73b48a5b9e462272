package unnamed;

import android.content.Context;

import java.io.File;

import app.config.FileStorage;

/** The folder the status saver saves into: the app's download folder. */
public class StorageUtils {

    public static File getDir(Context context) {
        File dir = new File(FileStorage.resolveCacheDir(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
