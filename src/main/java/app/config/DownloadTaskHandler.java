package app.config;

import android.content.Context;

import app.download.DownloadTask;

/** What the download engine tells as a task goes: queued, each update, and its record finished. */
public abstract class DownloadTaskHandler {
    public abstract void onTaskQueued(DownloadTask task);

    public abstract void onTaskUpdated(DownloadTask task);

    public abstract void onRecordUpdated(Context context, DownloadTask task);

    /** Drops the downloads that are not running, so none is offered again. */
    public static void clearTaskCache() {
        downloads.DownloadStatusStore.getInstance().clearStopped();
    }
}
