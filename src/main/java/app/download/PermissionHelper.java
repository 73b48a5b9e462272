/*
 * Gates work that needs notification permission (Android 13 and later) or storage permission. When
 * the permission is already held, the callback runs at once. Otherwise the code either asks the
 * system directly or first shows an explanation dialog, and parks the callback in a static field.
 * Code handling the permission result can then fetch it through getPendingCallback. Notification
 * requests use request code 13 and storage requests use 12; BrowserActivity's permissionRequested
 * flag is raised whenever a system prompt is launched.
 */
package app.download;

import common.CommonStrings;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import free.video.downloader.activity.BrowserActivity;
import res.IdResources;
import res.LayoutResources;
import res.StringResources;
import app.permissions.PermissionUtils;

public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    // Callback kept until the user answers the pending permission request
    private static PermissionCallback pendingCallback;

    public static PermissionCallback getPendingCallback() {
        return pendingCallback;
    }

    /**
     * On Android 13 and later only POST_NOTIFICATIONS is checked and every branch returns, so the
     * storage checks below run only on older releases.
     */
    public static void requestNotificationOrStoragePermission(BrowserActivity activity, PermissionCallback callback) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int status = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (status == 0) {
                    if (callback != null) {
                        callback.onGranted();
                        return;
                    }
                    return;
                } else {
                    // True when the user has denied the permission before but can still be asked,
                    // so the explanation dialog is shown first and its grant button makes the
                    // actual request.
                    boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
                    if (shouldShow) {
                        showPermissionDialog(activity, true);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 13);
                        // Only the direct request sets the flag here; the dialog path sets it
                        // later, when its grant button is pressed.
                        activity.permissionRequested = true;
                    }
                    pendingCallback = callback;
                    return;
                }
            }
            // When isStorageAccessGranted returns true, neither the READ nor the WRITE permission
            // is looked at.
            if (PermissionUtils.isStorageAccessGranted()) {
                if (callback != null) {
                    callback.onGranted();
                    return;
                }
                return;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && "OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
                if (callback != null) {
                    callback.onGranted();
                    return;
                }
                return;
            } else {
                int readStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                int writeStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (readStatus == 0 && writeStatus == 0) {
                    if (callback != null) {
                        callback.onGranted();
                        return;
                    }
                    return;
                } else {
                    // Only WRITE_EXTERNAL_STORAGE decides whether to show the explanation,
                    // although both READ and WRITE are then requested together.
                    boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (shouldShow) {
                        showPermissionDialog(activity, false);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                        activity.permissionRequested = true;
                    }
                    pendingCallback = callback;
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception is printed and reported; the callback is then neither run nor, if the
            // failure came first, stored.
            e.printStackTrace();
            app.report.ErrorReporter.getInstance().reportException(activity, e);
        }
    }

    /**
     * Storage-only variant that returns true when access is already held and leaves running the
     * work to the caller, so the callback is used only after a later grant. On false it has
     * started a request or dialog and stored the callback. Unlike the method above, it does not
     * set permissionRequested and does not report exceptions.
     */
    public static boolean checkStoragePermission(Activity activity, PermissionCallback callback) {
        try {
            if (PermissionUtils.isStorageAccessGranted()) {
                return true;
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == 0
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                return true;
            }
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldShow) {
                showPermissionDialog(activity, false);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
            }
            pendingCallback = callback;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * isNotification picks both the dialog message and which permission set the grant button
     * requests. Cancel only dismisses the dialog, so any stored pendingCallback stays in place.
     */
    public static void showPermissionDialog(Activity activity, boolean isNotification) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is created before its view is attached so that the button listeners below can
        // capture it and dismiss it.
        AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(activity).inflate(LayoutResources.permissionDialogLayout, null);
        if (isNotification) {
            TextView messageText = dialogView.findViewById(IdResources.messageText);
            // Only the notification case replaces the message, formatting permissionDetail into
            // permissionTextFormat; the storage case keeps the text from the layout.
            messageText.setText(activity.getString(CommonStrings.permissionTextFormat, activity.getString(StringResources.permissionDetail)));
        }
        dialogView.findViewById(IdResources.cancelButton).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialogView.findViewById(IdResources.grantButton).setOnClickListener(v -> {
            if (isNotification) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 13);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
            }
            dialog.dismiss();
            // The parameter is a plain Activity, so the flag is set only when the caller is a
            // BrowserActivity.
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).permissionRequested = true;
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }
}
