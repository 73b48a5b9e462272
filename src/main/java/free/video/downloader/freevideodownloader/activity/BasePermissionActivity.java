/*
 * Base activity that tints the status bar, frees caches under memory pressure, hands download
 * events and file-open requests to shared helpers, and handles the result of the storage
 * permission request. On create it picks the status bar color and icon style by whether the
 * running screen is a MainTabsActivity. Results with request code 12 are handled here: a grant
 * goes to the current PermissionRequester instance, and a denial shows either the rationale or a
 * dialog that leads to the app's system settings page. Every other request code goes to the
 * superclass.
 */
package free.video.downloader.freevideodownloader.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.supprot.design.widgit.vo.Record;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.BaseActivity;
import androidx.core.content.ContextCompat;

import free.video.downloader.activity.MainTabsActivity;
import free.video.downloader.freevideodownloader.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DownloadEvent;
import unnamed.PermissionRequester;
import unnamed.ActivityHelper;
import app.report.ErrorReporter;
import unnamed.MemoryMonitor;

public class BasePermissionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including one from super.onCreate, is printed and reported
        // instead of thrown, so the activity keeps running if window styling fails.
        try {
            super.onCreate(savedInstanceState);
            // The light status bar flag needs API 23, so older devices keep the default status
            // bar.
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // MainTabsActivity gets the accent color with light icons, because clearing the
                // visibility flags to 0 drops the light flag; every other subclass gets the
                // primary color with dark icons.
                if (this instanceof MainTabsActivity) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.accent_color));
                    getWindow().getDecorView().setSystemUiVisibility(0);
                } else {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary_color));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportException(this, e);
        }

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Caches are cleared only when MemoryMonitor reports low memory, not on every trim
        // callback.
        if (MemoryMonitor.isLowMemory(this)) {
            handleTrimMemory(level);
        }
    }

    private void handleTrimMemory(int level) {
        // Only these three levels clear the cache and request garbage collection; for example,
        // TRIM_MEMORY_RUNNING_LOW does nothing even when memory is low.
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_COMPLETE) {
            ActivityHelper.clearCache(this);
            System.gc();
        }
    }

    /**
     * EventBus delivers this on the main thread, so downloadFinish can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        super.downloadFinish(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 12) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // While the system still reports that a rationale may help, the explanation is shown
            // so the user can be asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionRequester.showRationale(this);
            } else {
                // Permission permanently denied: send the user to the app settings
                showPermissionSettingDialog();
            }
        } else if (PermissionRequester.getInstance() != null) {
            // The grant is passed on only if a requester instance exists; with none, it is
            // ignored.
            PermissionRequester.getInstance().onPermissionGranted();
        }
    }

    private void showPermissionSettingDialog() {
        // create is used instead of show so the custom view can be attached before display, and
        // the final reference lets both click handlers dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.open_permission_setting, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_update_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so it is no longer showing when the user returns
                // from settings.
                dialog.dismiss();
                try {
                    // The package: URI points the application details screen at this app; if no
                    // activity can handle the intent, the exception is printed and nothing else
                    // happens.
                    Uri uri = Uri.parse("package:" + BasePermissionActivity.this.getPackageName());
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    BasePermissionActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    @Override
    public void openFile(Record record) {
        // Opening a finished download record is left to ActivityHelper, with this activity as
        // context.
        ActivityHelper.openRecord(this, record);
    }
}
