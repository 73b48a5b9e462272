package unnamed;

import app.config.ToastUtils;
import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import free.video.downloader.freevideodownloader.R;

/**
 * Asks for the storage permission (request code 12) and runs the waiting callback once the
 * activity reports the grant.
 */
public final class PermissionRequester {

    public interface PermissionCallback {
        void onGranted();
    }

    private static PermissionRequester instance;
    private final PermissionCallback callback;

    private PermissionRequester(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * The requester waiting for a permission answer, or null.
     */
    public static PermissionRequester getInstance() {
        return instance;
    }

    /**
     * @return true when the permission is already held; otherwise the system is asked and the
     * callback waits for {@link #onPermissionGranted()}.
     */
    public static boolean checkPermission(Activity activity, PermissionCallback callback) {
        // From Android 10 on, the app writes to its own and shared media folders without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            return true;
        }
        instance = new PermissionRequester(callback);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
        return false;
    }

    /**
     * Explains why the permission is needed; asking again comes from the next download tap.
     */
    public static void showRationale(Activity activity) {
        ToastUtils.show(activity, activity.getString(R.string.storage_permission_rationale), 1);
    }

    public void onPermissionGranted() {
        instance = null;
        if (callback != null) {
            callback.onGranted();
        }
    }

    /**
     * For screens outside BasePermissionActivity: hands an answer to request code 12 to the
     * waiting requester; a refusal shows the rationale.
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        if (requestCode != 12) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == 0) {
            if (instance != null) {
                instance.onPermissionGranted();
            }
        } else {
            showRationale(activity);
        }
    }
}
