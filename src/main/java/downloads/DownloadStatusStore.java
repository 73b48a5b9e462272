/*
 * Keeps one DownloadTask per id and runs each task on a three-thread pool. The tasks report back
 * through onStatus, which updates the stored record, the task registry, the wake lock and the
 * event bus listeners. The first start registers a network receiver; when the connection returns,
 * it restarts the tasks with status -1 through start. Most methods that touch the task map are
 * synchronized on the store, so pool threads and the main thread see one map.
 */
package downloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.supprot.design.widgit.vo.Record;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import download.DefaultTaskHandler;
import app.config.TaskRegistry;
import app.data.RecordStore;
import app.download.DownloadTask;
import app.events.ConnectivityEvent;
import app.events.RecordAddEvent;
import app.model.holders.RecordWrapper;
import free.video.downloader.receiver.NetworkReceiver;
import okhttp3.OkHttpClient;
import unnamed.DownloadEvent;

/**
 * The download engine's state: the tasks by id, their status and bytes, the notification held
 * for the running downloads, and the network receiver that resumes the failed downloads when the
 * connection comes back. Task ids come from the URL and the target path (generateId).
 */
public class DownloadStatusStore implements DownloadTask.Listener {
    private static DownloadStatusStore instance;
    /**
     * Keyed by generateId; a LinkedHashMap, so iteration follows the order in which ids were first
     * added.
     */
    private final Map<Integer, DownloadTask> tasks = new LinkedHashMap<>();
    /**
     * At most three downloads transfer at once; further tasks wait in the pool's queue until a
     * thread frees up.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private OkHttpClient client;
    private boolean initialized;
    private boolean active;
    /**
     * Starts true because no notification is posted until saveNotification runs.
     */
    private boolean notificationCleared = true;
    private int heldNotificationId;
    private NetworkReceiver networkReceiver;
    private Context appContext;

    public static synchronized DownloadStatusStore getInstance() {
        if (instance == null) {
            instance = new DownloadStatusStore();
        }
        return instance;
    }

    /**
     * Hashes url plus path with MD5, writes the digest as hex and returns that string's hashCode.
     * The same pair always yields the same id, so a second start for one record finds the first
     * task.
     */
    public static int generateId(String url, String path) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((url + path).getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, md5).toString(16).hashCode();
        } catch (Exception e) {
            // If MD5 is unavailable, the plain string hash still gives a stable id for the pair.
            return (url + path).hashCode();
        }
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            // One lazily built client with a 15 s connect and 30 s read timeout, shared by every
            // task.
            client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        }
        return client;
    }

    /** Starts (or resumes) the download of the record's URL into its file. */
    public synchronized DownloadTask start(Context context, Record record) {
        Context app = context.getApplicationContext();
        registerNetworkReceiver(app);
        // A record not kept yet (one picked in the browser's media sheet) is saved first, and
        // the download lists hear of it.
        if (record.getUpdatedAt() <= 0) {
            RecordStore.getInstance().saveRecord(app, record);
            EventBus.getDefault().post(new RecordWrapper(record));
        }
        String path = record.getFilePath(app);
        // The record's label serves as the URL part of the id, matching the URL handed to the task
        // below.
        int id = generateId(record.getLabel(), path);
        DownloadTask task = tasks.get(id);
        // A task whose status is in the running set is returned as is, so repeated taps do not
        // start a duplicate download.
        if (task != null && isRunning(task.getStatus())) {
            return task;
        }
        // Any older task under this id is replaced in the map and in the registry by the new one.
        task = new DownloadTask(app, id, record.getLabel(), path, record, client(), this);
        tasks.put(id, task);
        TaskRegistry.getInstance().addTask(path, task);
        TaskRegistry.getInstance().acquireWakeLock(app);
        // execute returns at once; the task runs on a pool thread and reports through onStatus.
        executor.execute(task);
        return task;
    }

    private static boolean isRunning(byte status) {
        // Any status outside these five, including 0 and the negative ones, lets start create a
        // fresh task.
        return status == 1 || status == 6 || status == 2 || status == 3 || status == 5;
    }

    public synchronized void pause(int id) {
        DownloadTask task = tasks.get(id);
        if (task != null) task.pause();
    }

    /** Restarts every download that ended in an error; each continues from the bytes it has. */
    public void resumeFailed(Context context) {
        ArrayList<DownloadTask> failed = new ArrayList<>();
        // The failed tasks are collected under the lock, then restarted one by one through start,
        // which takes the lock itself.
        synchronized (this) {
            for (DownloadTask task : tasks.values()) {
                if (task.getStatus() == -1) failed.add(task);
            }
        }
        for (DownloadTask task : failed) {
            start(context, task.getRecord());
        }
    }

    private void registerNetworkReceiver(Context app) {
        // Registers only once per application context; a different context gets a new receiver and
        // becomes appContext.
        if (networkReceiver != null && appContext == app) return;
        appContext = app;
        networkReceiver = new NetworkReceiver() {
            @Override
            public void onNetworkStateChanged(boolean isNetworkConnected) {
                EventBus.getDefault().post(new ConnectivityEvent(isNetworkConnected));
                if (isNetworkConnected) {
                    // appContext is the context the receiver was registered with, so it is set
                    // whenever this runs.
                    resumeFailed(appContext);
                }
            }
        };
        app.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        active = true;
    }

    @Override
    public void onStatus(DownloadTask task) {
        Context context = task.getContext();
        Record record = task.getRecord();
        // Status -3 marks the record state 2, stores the task's total bytes as the file size and
        // saves the record.
        if (task.getStatus() == -3) {
            record.setState(2);
            record.setFileSize(task.getTotalBytes());
            RecordStore.getInstance().updateState(context, record);
        }
        // For -3, -1 and -2 the path leaves the registry, and the wake lock may be released if
        // nothing else holds it.
        if (task.getStatus() == -3 || task.getStatus() == -1 || task.getStatus() == -2) {
            TaskRegistry.getInstance().removeTask(task.getPath());
            TaskRegistry.getInstance().releaseWakeLockIfIdle(context);
        }
        DefaultTaskHandler handler = DefaultTaskHandler.getInstance();
        // Status 6 goes to onTaskQueued; every other status goes to onTaskUpdated.
        if (task.getStatus() == 6) {
            handler.onTaskQueued(task);
        } else {
            handler.onTaskUpdated(task);
        }
        if (task.getStatus() == -3) {
            handler.onRecordUpdated(context, task);
        }
        // Posted on every status change, so the lists can refresh progress.
        EventBus.getDefault().post(new RecordAddEvent(task, false));
        if (task.getStatus() == -3) {
            EventBus.getDefault().post(new DownloadEvent());
        }
    }

    private synchronized DownloadTask task(int id) {
        return tasks.get(id);
    }

    public byte getStatus(int id) {
        DownloadTask task = task(id);
        // An unknown id reads as 0 here and in the byte getters below.
        return task == null ? 0 : task.getStatus();
    }

    public long getTotalBytes(int id) {
        DownloadTask task = task(id);
        return task == null ? 0 : task.getTotalBytes();
    }

    public long getDownloadedBytes(int id) {
        DownloadTask task = task(id);
        return task == null ? 0 : task.getDownloadedBytes();
    }

    /** The state of a notification's task: 0 when no download holds it. */
    public byte getNotifyState(int id) {
        return getStatus(id);
    }

    /** Forgets the task and deletes its partial file, so it starts over. */
    public synchronized void updateStatus(int id, String tempPath) {
        DownloadTask task = tasks.remove(id);
        if (task != null) task.pause();
        // The partial file is deleted even when no task is held under the id.
        if (tempPath != null) new File(tempPath).delete();
    }

    /** Posts the notification that stands for the running downloads. */
    public void saveNotification(int id, Notification notification) {
        heldNotificationId = id;
        notificationCleared = false;
        // Nothing is posted before the first start sets appContext, but the id is still recorded.
        if (appContext != null) {
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        }
    }

    public void setNotificationCleared(boolean cleared) {
        notificationCleared = cleared;
        // Clearing also forgets the held notification id.
        if (cleared) heldNotificationId = 0;
    }

    public boolean isNotificationCleared() {
        return notificationCleared;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Marks the engine ready and runs the callback on the main thread. */
    public void initialize(Runnable onReady) {
        initialized = true;
        if (onReady != null) {
            // Posted to the main looper, so onReady runs later, even when called from the main
            // thread.
            new Handler(Looper.getMainLooper()).post(onReady);
        }
    }

    /** Pauses every download (each keeps its bytes for a resume). */
    public synchronized void reset() {
        for (DownloadTask task : tasks.values()) {
            task.pause();
        }
    }

    /** Forgets the downloads that are not running. */
    public synchronized void clearStopped() {
        // Removing through the values view also drops the matching map keys.
        tasks.values().removeIf(task -> !isRunning(task.getStatus()));
    }
}
