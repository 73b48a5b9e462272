/*
 * Tracks download tasks by path in a map owned by a lazily created singleton, and ties a partial
 * wake lock to them. addTask and removeTask change the map and post a DataChangedEvent so
 * listeners refresh. acquireWakeLock creates and holds one lock, which releaseWakeLockIfIdle lets
 * go once no task is in an active status. getTasks returns the live map, so changes made through
 * it post no event.
 */
package app.config;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import app.data.RecordStore;
import app.download.DownloadFeatureFlags;
import downloads.DownloadStatusStore;
import app.download.DownloadTask;
import app.event.DataChangedEvent;
import app.event.EventDispatcher;
import app.resids.StringDecryptor;

import java.util.HashMap;
import java.util.Iterator;

public class TaskRegistry {
    private HashMap<String, DownloadTask> tasks = new HashMap<>();
    private PowerManager.WakeLock wakeLock;
    private static TaskRegistry instance;

    /**
     * Statuses 1, 2, 3, 5 and 6 count as active. Any exception while iterating is reported as no
     * active tasks, which lets the wake lock be released.
     */
    private boolean hasActiveTasks() {
        if (this.tasks == null) {
            return false;
        }
        try {
            Iterator<String> it = this.tasks.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    return false;
                }
                DownloadTask task = this.tasks.get(it.next());
                if (task != null && (task.getStatus() == 1 || task.getStatus() == 2 || task.getStatus() == 6 || task.getStatus() == 5 || task.getStatus() == 3)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static TaskRegistry getInstance() {
        if (instance == null) {
            instance = new TaskRegistry();
        }
        return instance;
    }

    /**
     * The event is posted even when the path had no entry.
     */
    public void removeTask(String path) {
        if (this.tasks != null && !TextUtils.isEmpty(path)) {
            this.tasks.remove(path);
            EventDispatcher.getInstance().post(new DataChangedEvent());
        }
    }

    public int getTaskCount() {
        HashMap<String, DownloadTask> hashMap = this.tasks;
        if (hashMap != null) {
            return hashMap.size();
        }
        return 0;
    }

    /**
     * A lock is created only when none is held, so repeated calls keep a single acquisition until
     * release. Its tag is the package name plus a decoded suffix. Failures are printed, not
     * thrown.
     */
    public void acquireWakeLock(Context context) {
        try {
            if (this.wakeLock == null) {
                this.wakeLock = ((PowerManager) context.getSystemService(StringDecryptor.decodeString("", ""))).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName() + StringDecryptor.decodeString("", ""));
                this.wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, DownloadTask> getTasks() {
        if (this.tasks == null) {
            this.tasks = new HashMap<>();
        }
        return this.tasks;
    }

    public void releaseWakeLockIfIdle(Context context) {
        try {
            if (!hasActiveTasks()) {
                if (this.wakeLock != null && this.wakeLock.isHeld()) {
                    this.wakeLock.release();
                }
                // Cleared so the next acquireWakeLock builds and acquires a fresh lock.
                this.wakeLock = null;
                // On this path, setActive(true) runs only when the record store is empty, the
                // status store is already active and the download feature is enabled. Both
                // branches then return.
                if (FeatureFlags.isCrashReportOn(context) && AppUtils2.isAndroidO()) {
                    if (RecordStore.getInstance().count(context) == 0 && DownloadStatusStore.getInstance().isActive() && DownloadFeatureFlags.getInstance().isEnabled()) {
                        DownloadStatusStore.getInstance().setActive(true);
                        return;
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized. The first task stored for a path wins: duplicates, empty paths and null tasks
     * are ignored, and no event is posted for them.
     */
    public synchronized void addTask(String path, DownloadTask downloadTask) {
        if (this.tasks == null) {
            this.tasks = new HashMap<>();
        }
        if (!TextUtils.isEmpty(path) && downloadTask != null && !this.tasks.containsKey(path)) {
            this.tasks.put(path, downloadTask);
            EventDispatcher.getInstance().post(new DataChangedEvent());
        }
    }
}
