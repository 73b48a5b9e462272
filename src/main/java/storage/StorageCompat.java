package storage;

import android.content.Context;
import android.os.Build;

/**
 * Whether writing to shared storage still needs the storage permission (before Android 10).
 */
public class StorageCompat {

    public static boolean needsStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
