package app.events;

import app.download.DownloadTask;

/**
 * A download's progress or status change, posted for the lists that show it. The task stands
 * under the names the screens read it by (task, holder, rootView); tag is its target path.
 */
public class RecordAddEvent {
    public final DownloadTask task;
    public final DownloadTask holder;
    public final DownloadTask rootView;
    public final String tag;
    public final byte status;
    public final byte code;
    public final long downloaded;
    public final long total;
    public final long speed;
    public final boolean forceRefresh;

    public RecordAddEvent(DownloadTask task, boolean forceRefresh) {
        this.task = task;
        this.holder = task;
        this.rootView = task;
        this.tag = task.getPath();
        this.status = task.getStatus();
        this.code = status;
        this.downloaded = task.getDownloadedBytes();
        this.total = task.getTotalBytes();
        this.speed = task.getSpeedKb() * 1024L;
        this.forceRefresh = forceRefresh;
    }
}
