/*
 * Asks for external storage read and write permission and runs a caller's callback once the
 * permission is held. requestStoragePermission runs the callback at once if checks are skipped or
 * both permissions are already granted. Otherwise it stores the callback in a static slot and
 * requests the permissions under request code 13, sometimes showing a rationale dialog first. The
 * host activity must forward its permission results to onRequestPermissionsResult. That method
 * runs the stored callback on a grant, or shows a rationale or settings dialog on a denial.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.report.ErrorReporter;
import app.permissions.PermissionUtils;
import app.res.UserAgentProvider;

/**
 * Encapsulates storage permission logic.
 */
public class StoragePermissionHelper {

    // Interface for deferred callback
    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * A single static slot: a newer deferred request replaces an older callback, and the slot is
     * not cleared after the callback runs.
     */
    private static PermissionCallback pendingCallback = null;


    /**
     * Reached after a denial for which Android says no rationale is due, which usually means the
     * system prompt will not appear again. This leaves the app's details page in system settings
     * as the remaining route.
     */
    public static void showSettingsRationale(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(UserAgentProvider.settings_rationale_title)
                .setMessage(UserAgentProvider.settings_rationale_message)
                .setPositiveButton(UserAgentProvider.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // The package: URI selects this app's own page in the settings screen.
                            // If that page cannot be started, the failure is only logged.
                            Uri uri = Uri.parse("package:" + activity.getPackageName());
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                            activity.startActivity(intent);
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(UserAgentProvider.cancel, null)
                .show();
    }

    public static void showStorageRationale(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(UserAgentProvider.storage_rationale_title)
                .setMessage(UserAgentProvider.storage_rationale_message)
                .setPositiveButton(UserAgentProvider.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the same request code 13 as requestStoragePermission, so this
                        // result is handled by the same case in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE} , 13);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(UserAgentProvider.cancel, null)
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        switch (requestCode) {
            case 13: {
                // Only the first result decides the outcome, and in both requests that is the read
                // permission. An empty array, as from an interrupted request, counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (getPendingCallback() != null) {
                        getPendingCallback().onGranted();
                    }

                } else {

                    // A false value after a denial means the user is sent toward settings. A true
                    // value means an explanation followed by a fresh request can still succeed.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        showSettingsRationale(activity);
                    } else {
                        showStorageRationale(activity);
                    }


                }
                return;
            }
        }
    }

    /**
     * Get the pending callback (if you need to run it after onRequestPermissionsResult).
     */
    public static PermissionCallback getPendingCallback() {
        return pendingCallback;
    }

    /**
     * Show a dialog if needed, else run the callback immediately.
     *
     * @param activity     The activity context.
     * @param callback     The callback to run if permission is granted.
     */
    public static void requestStoragePermission(Activity activity, PermissionCallback callback) {
        // When checks are skipped, the callback runs synchronously and nothing is stored.
        if(PermissionUtils.isPermissionCheckSkipped()) {
            if(callback != null) callback.onGranted();
            return;
        }

        try {
            // Check if permissions are already given
            if ((androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                if(callback != null) callback.onGranted();

            } else {
                // Otherwise request permissions and defer the callback
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    showStorageRationale(activity);
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE} , 13);
                }

                // Storing the callback after the request call works because the result arrives
                // asynchronously, later than this line. In both branches the callback runs only
                // from onRequestPermissionsResult.
                StoragePermissionHelper.pendingCallback = callback;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            // Any failure is logged and reported. If it happens before the store above, no
            // callback is kept.
            ErrorReporter.getInstance().report(activity, ex);
        }

    }
}
