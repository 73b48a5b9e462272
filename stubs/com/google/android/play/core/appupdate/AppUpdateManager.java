// Stand-in for Play Core's in-app update manager (not served here). There is no store to ask: it
// answers "update available" only when the app's own version check (version.json) names a newer
// version; an update flow then reports the update downloaded, and nothing is installed.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private final Context context;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private boolean downloaded;

    AppUpdateManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        // No store here: the app's own version check (version.json) says whether a newer version
        // exists; without one the answer is "no update available".
        Task<AppUpdateInfo> task = new Task<>();
        new Thread(() -> {
            app.update.VersionCheck.fetch(context);
            task.setResult(currentInfo());
        }).start();
        return task;
    }

    private synchronized AppUpdateInfo currentInfo() {
        int available = app.update.VersionCheck.availableVersionCode(context);
        if (!app.update.VersionCheck.isNewerAvailable(context)) {
            return new AppUpdateInfo(context.getPackageName(), available,
                    UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, 0, 0, 0, false, false);
        }
        return new AppUpdateInfo(context.getPackageName(), available, UpdateAvailability.UPDATE_AVAILABLE,
                downloaded ? InstallStatus.DOWNLOADED : InstallStatus.UNKNOWN, 0, 0, 0, true, true);
    }

    private void notifyState(int status) {
        List<InstallStateUpdatedListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        InstallState state = new InstallState(status, 0, 0, 0, context.getPackageName());
        for (InstallStateUpdatedListener l : copy) l.onStateUpdate(state);
    }

    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Nothing was downloaded, so there is nothing to complete. */
    public Task<Void> completeUpdate() {
        return Task.forException(new IllegalStateException("No downloaded update to install"));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info,
                                            ActivityResultLauncher<IntentSenderRequest> launcher,
                                            AppUpdateOptions options) {
        // No store here hands over a package: an allowed update counts as downloaded at once and
        // the listeners hear DOWNLOADED, as they would once Play had fetched it.
        if (info == null || info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                || !info.isUpdateTypeAllowed(options)) {
            return false;
        }
        synchronized (this) {
            downloaded = true;
        }
        notifyState(InstallStatus.DOWNLOADED);
        return true;
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity,
                                            int requestCode) {
        return false;
    }
}
