package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The status saver's storage permission: asked with request code 13 before files are saved; the
 * screen hands the answer to handleResult, which runs the waiting callback on a grant.
 */
public class PermissionUtils {
    public interface PermissionCallback {
        void onGranted();
    }

    private static final int REQUEST_CODE = 13;
    private static PermissionCallback pending;

    /**
     * @return true when saving may go ahead now (Android 10 and later need no permission for it);
     * otherwise the permission is asked and callback, if any, waits for the grant.
     */
    public static boolean checkPermission(Activity activity, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        return false;
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PermissionCallback callback = pending;
        pending = null;
        if (callback != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        }
    }
}
