package app.clipboard;

import app.download.DownloadTask;
import downloads.DownloadStatusStore;

/**
 * Task ids and working paths of downloads, as the download engine (downloads.DownloadStatusStore,
 * app.download.DownloadTask) makes them.
 */
public class MessageFormatter {

    /** The id of the download of url into path. */
    public static int formatKey(String url, String path) {
        return DownloadStatusStore.generateId(url, path);
    }

    public static int getTaskId(String url, String path) {
        return formatKey(url, path);
    }

    /** The file a download of path writes to until it completes. */
    public static String formatPath(String path) {
        return DownloadTask.tempPath(path);
    }

    /** What shows a download in progress: its working file. */
    public static String toPreviewSource(String path) {
        return formatPath(path);
    }
}
