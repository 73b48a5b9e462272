package app.permissions;

import android.os.Build;

/** Storage rules of the Android version the app runs on. */
public class PermissionUtils {
    /** From Android 10 apps write to shared storage through scoped storage. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Scoped storage needs no storage permission for the app's own downloads. */
    public static boolean isStorageAccessGranted() {
        return isScopedStorage();
    }

    /** Under scoped storage the app saves without asking for the storage permission. */
    public static boolean isPermissionCheckSkipped() {
        return isScopedStorage();
    }
}
