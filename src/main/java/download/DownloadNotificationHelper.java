/*
 * Builds and posts one custom-layout notification per download task, keyed by task id. Update
 * calls go through updateForTask or showIfValid into updateNotification. That method reuses a
 * cached builder per task, fills status, size and speed text, picks the progress or finished
 * layout, and then posts the result. A static id records the one notification handed to
 * DownloadStatusStore rather than posted directly. Below API level 35, the first task posted while
 * no id is held claims that slot, and later tasks are posted on TaskExecutor. clearIfCurrent,
 * cancelNotification and cancelActiveNotifications release the slot, so the next task can take it.
 */
package download;

import app.clipboard.TaskExecutor;
import app.config.NotificationHelper;
import app.config.SpeedSampleCache;
import app.resids.BoolIds;
import app.resids.DimenIds;
import app.resids.IdIds;
import app.resids.MenuIds;
import app.resids.StyleIds;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.supprot.design.widgit.vo.Record;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import free.video.downloader.freevideodownloader.activity.NotificationActivity;
import free.video.downloader.freevideodownloader.activity.NotificationFinishActivity;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import app.report.ErrorReporter;

import downloads.DownloadStatusStore;
import app.download.DownloadTask;

public class DownloadNotificationHelper extends NotificationHelper {
    // id of the notification currently handed to DownloadStatusStore, 0 if none
    private static int foregroundNotificationId;
    private static DownloadNotificationHelper instance;
    /**
     * Created lazily by ensureBuilderCache; keeping one builder per task id lets later updates
     * change the same notification instead of building a new one.
     */
    private HashMap<Integer, NotificationCompat.Builder> builders = null;

    /**
     * Used only for the extra speed percentage; updateNotification recreates it if it is null.
     */
    private Random random = new Random();

    private DownloadNotificationHelper() {
    }

    public static DownloadNotificationHelper getInstance() {
        if (instance == null) {
            instance = new DownloadNotificationHelper();
        }
        return instance;
    }

    /**
     * Only acts when id is the tracked one: it resets the slot to 0 so another task can claim it,
     * and tells DownloadStatusStore the notification was cleared.
     */
    private void clearIfCurrent(Context context, int id) {
        if (id == foregroundNotificationId) {
            foregroundNotificationId = 0;
            DownloadStatusStore.getInstance().setNotificationCleared(true);
        }
    }

    private void ensureBuilderCache() {
        if (this.builders == null) {
            this.builders = new HashMap<>(3);
        }
    }

    /**
     * Walks all active notifications and cancels those whose DownloadStatusStore notify state is
     * 0. If one of them carries the foreground-service flag, the tracked id is reset and the store
     * told first. Any throwable is printed and swallowed, so a failure ends the loop early without
     * reaching the caller.
     */
    public void cancelActiveNotifications(Context context) {
        try {
            StatusBarNotification[] activeNotifications = getNotificationManager(context).getActiveNotifications();
            if (activeNotifications != null && activeNotifications.length > 0) {
                for (int i = 0; i < activeNotifications.length; i++) {
                    if (DownloadStatusStore.getInstance().getNotifyState(activeNotifications[i].getId()) == 0) {
                        if ((activeNotifications[i].getNotification().flags & Notification.FLAG_FOREGROUND_SERVICE) != 0) {
                            foregroundNotificationId = 0;
                            DownloadStatusStore.getInstance().setNotificationCleared(true);
                        }
                        getNotificationManager(context).cancel(activeNotifications[i].getId());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates when no id is tracked, when this task is the tracked one, or on API level 35 and
     * above. Otherwise it cancels this task's notification. Example: tracked id 7 and task 9 on
     * API level 33 cancels notification 9.
     */
    public void updateForTask(Context context, DownloadTask downloadTask) {
        int current = foregroundNotificationId;
        if (current == 0 || current == downloadTask.getId() || Build.VERSION.SDK_INT >= 35) {
            updateNotification(context, downloadTask);
        } else {
            cancelNotification(context, downloadTask.getId());
        }
    }

    @Override 
    public Class getActivityClass() {
        return NotificationActivity.class;
    }

    /**
     * Id 0 and a null context are ignored. clearIfCurrent runs before the cancel, so the tracked
     * slot is freed even when the system cancel has no effect.
     */
    public void cancelNotification(Context context, int id) {
        if (id == 0 || context == null) {
            return;
        }
        clearIfCurrent(context, id);
        getNotificationManager(context).cancel(id);
    }

    @Override 
    public String getChannelName(Context context) {
        return context.getString(StyleIds.notification_channel_name);
    }

    public void showIfValid(Context context, DownloadTask downloadTask) {
        if (downloadTask != null && context != null && downloadTask.getId() != 0) {
            updateNotification(context, downloadTask);
        }
    }

    /**
     * Same guard as showIfValid, because updateForTask reaches this method without one; id 0 would
     * also collide with the "no tracked id" value.
     */
    private void updateNotification(final Context context, final DownloadTask downloadTask) {
        if (downloadTask == null || context == null || downloadTask.getId() == 0) {
            return;
        }
        ensureBuilderCache();
        // A new builder is built with the task's title text only once; later updates reuse it and
        // replace the content view below.
        NotificationCompat.Builder builder = this.builders.get(Integer.valueOf(downloadTask.getId()));
        if (builder == null) {
            builder = buildNotification(context, downloadTask.getId(), getNotificationText(downloadTask));
            this.builders.put(Integer.valueOf(downloadTask.getId()), builder);
        }
        Record record = (Record) downloadTask.getRecord();
        byte status = downloadTask.getStatus();
        String extraSpeedText = "";
        String sizeText = "";
        String statusText = "";
        // Sets statusText, sizeText and extraSpeedText by status; any status not listed leaves all
        // three empty.
        switch (status) {
            case -1:
            case -4:
                statusText = context.getString(StyleIds.status_error);
                break;
            case -3:
                // Status -3 counts as finished only when the record state is 2. Then the builder
                // auto-cancels, opens NotificationFinishActivity when tapped, and releases the
                // tracked slot. Any other state breaks out with empty texts.
                if (record.getState() != 2) {
                    break;
                } else {
                    builder.setContentText(context.getString(StyleIds.download_complete_text));
                    builder.setAutoCancel(true);
                    builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, NotificationFinishActivity.class), 201326592));
                    clearIfCurrent(context, downloadTask.getId());
                    break;
                }
            case -2:
            case 0:
                statusText = context.getString(StyleIds.status_paused);
                // Paused and status -2 show downloaded over total, for example "5.0 MB/20 MB".
                sizeText = Formatter.formatFileSize(context, downloadTask.getDownloadedBytes()) + "/" + Formatter.formatFileSize(context, downloadTask.getTotalBytes());
                break;
            case 1:
            case 10:
            case 11:
                statusText = context.getString(StyleIds.status_pending);
                break;
            case 2:
            case 6:
                statusText = context.getString(StyleIds.status_connecting);
                break;
            case 3:
            case 4:
                // Prefers the sampled speed from SpeedSampleCache; when it gives 0 or less, the
                // task's own speed in KB is converted to bytes, e.g. 300 becomes 307200.
                long speed = SpeedSampleCache.computeSpeed(downloadTask.getTaskKey(), downloadTask.getDownloadedBytes());
                if (speed <= 0) {
                    speed = downloadTask.getSpeedKb() * 1024L;
                }
                if (this.random == null) {
                    this.random = new Random();
                }
                // percent falls in 30 to 69. Example: speed 1,000,000 bytes/s with percent 45
                // gives an extra text of "+" and the size of 450,000 bytes, with "/S".
                int percent = this.random.nextInt(40) + 30;
                statusText = Formatter.formatFileSize(context, speed) + "/s";
                extraSpeedText = "+" + Formatter.formatFileSize(context, speed * percent / 100L) + "/S";
                long downloadedBytes = downloadTask.getDownloadedBytes();
                long totalBytes = downloadTask.getTotalBytes();
                // when the known total is behind the downloaded size, show 1 MB more than downloaded
                long shownTotal = totalBytes < downloadedBytes ? 1048576L + downloadedBytes : totalBytes;
                sizeText = Formatter.formatFileSize(context, downloadedBytes) + "/" + Formatter.formatFileSize(context, shownTotal);
                break;
            case 5:
                statusText = context.getString(StyleIds.status_retrying);
                break;
        }
        // The finished layout is used only when status is -3 and the record state is 2, the same
        // test as the finished case above; every other combination uses the progress layout.
        RemoteViews remoteViews = (downloadTask.getStatus() != -3 || record.getState() != 2) ? new RemoteViews(context.getPackageName(), MenuIds.notification_progress) : new RemoteViews(context.getPackageName(), MenuIds.notification_finished);
        if (downloadTask.getStatus() != -3 || record.getState() != 2) {
            remoteViews.setTextViewText(IdIds.title_text, getNotificationText(downloadTask));
            if (record.isAlternateStyle()) {
                remoteViews.setTextColor(IdIds.status_text, context.getResources().getColor(BoolIds.status_text_alternate));
            } else {
                remoteViews.setTextColor(IdIds.status_text, context.getResources().getColor(BoolIds.status_text_default));
            }
            remoteViews.setTextViewText(IdIds.status_text, statusText);
            remoteViews.setTextViewText(IdIds.size_text, sizeText);
            // The extra speed text is set only below API level 31, so it stays unset on newer
            // levels.
            if (Build.VERSION.SDK_INT < 31) {
                remoteViews.setTextViewText(IdIds.extra_speed_text, extraSpeedText);
            }
            // Integer percent of bytes done, e.g. 250 of 1000 gives 25; an unknown or zero total
            // gives 0 instead of dividing by zero.
            int progress = downloadTask.getTotalBytes() > 0 ? (int) ((downloadTask.getDownloadedBytes() * 100.0d) / downloadTask.getTotalBytes()) : 0;
            // The alternate style switches the two progress groups to opposite visibility and
            // fills six bars; the default style reverses that and fills four. All bars get the
            // same progress with a maximum of 100.
            if (record.isAlternateStyle()) {
                remoteViews.setViewVisibility(IdIds.progress_group_default, 8);
                remoteViews.setViewVisibility(IdIds.progress_group_alternate, 0);
                remoteViews.setProgressBar(IdIds.progress_alternate_1, 100, progress, false);
                remoteViews.setProgressBar(IdIds.progress_alternate_2, 100, progress, false);
                remoteViews.setProgressBar(IdIds.progress_alternate_3, 100, progress, false);
                remoteViews.setProgressBar(IdIds.progress_alternate_4, 100, progress, false);
                remoteViews.setProgressBar(IdIds.progress_alternate_5, 100, progress, false);
                remoteViews.setProgressBar(IdIds.progress_alternate_6, 100, progress, false);
            } else {
                remoteViews.setViewVisibility(IdIds.progress_group_default, 0);
                remoteViews.setViewVisibility(IdIds.progress_group_alternate, 8);
                remoteViews.setProgressBar(IdIds.progress_default_1, 100, progress, false);
                remoteViews.setProgressBar(IdIds.progress_default_2, 100, progress, false);
                remoteViews.setProgressBar(IdIds.progress_default_3, 100, progress, false);
                remoteViews.setProgressBar(IdIds.progress_default_4, 100, progress, false);
            }
        } else {
            // From API level 31, the finished icon is chosen by the record's sort index, with
            // indexes 2 to 7 mapping to their own drawables and all others to the default. Below
            // that level, a hint and the current time are shown instead.
            if (Build.VERSION.SDK_INT >= 31) {
                switch (record.getSortIndex()) {
                    case 2:
                        remoteViews.setImageViewResource(IdIds.finished_icon, DimenIds.ic_finished_2);
                        break;
                    case 3:
                        remoteViews.setImageViewResource(IdIds.finished_icon, DimenIds.ic_finished_3);
                        break;
                    case 4:
                        remoteViews.setImageViewResource(IdIds.finished_icon, DimenIds.ic_finished_4);
                        break;
                    case 5:
                        remoteViews.setImageViewResource(IdIds.finished_icon, DimenIds.ic_finished_5);
                        break;
                    case 6:
                        remoteViews.setImageViewResource(IdIds.finished_icon, DimenIds.ic_finished_6);
                        break;
                    case 7:
                        remoteViews.setImageViewResource(IdIds.finished_icon, DimenIds.ic_finished_7);
                        break;
                    default:
                        remoteViews.setImageViewResource(IdIds.finished_icon, DimenIds.ic_finished_default);
                        break;
                }
            } else {
                remoteViews.setTextViewText(IdIds.finished_hint_text, context.getString(StyleIds.finished_hint));
                remoteViews.setTextViewText(IdIds.finished_time_text, DateFormat.getTimeInstance(3).format(new Date()));
            }
            remoteViews.setTextViewText(IdIds.finished_title_text, context.getString(StyleIds.finished_title));
            remoteViews.setTextViewText(IdIds.title_text, getNotificationText(downloadTask));
        }
        // The custom view is replaced on every update, so no text from a previous status carries
        // over.
        builder.setCustomContentView(remoteViews);
        try {
            final Notification notification = builder.build();
            // From API level 35, every notification is posted directly and also saved in
            // DownloadStatusStore under its task id, without touching the tracked slot.
            if (Build.VERSION.SDK_INT >= 35) {
                getNotificationManager(context).notify(downloadTask.getId(), notification);
                DownloadStatusStore.getInstance().saveNotification(downloadTask.getId(), notification);
            } else {
                // Below API level 35, if a slot is already held or the task is finished, the post
                // runs on TaskExecutor. Otherwise this task claims the slot, and its notification
                // goes to DownloadStatusStore instead of being posted here.
                if (foregroundNotificationId != 0 || downloadTask.getStatus() == -3) {
                    TaskExecutor.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            DownloadNotificationHelper.this.getNotificationManager(context).notify(downloadTask.getId(), notification);
                        }
                    });
                } else {
                    foregroundNotificationId = downloadTask.getId();
                    if (foregroundNotificationId == 0) {
                        getNotificationManager(context).notify(downloadTask.getId(), notification);
                    } else {
                        DownloadStatusStore.getInstance().saveNotification(foregroundNotificationId, notification);
                    }
                }
            }
        } catch (Exception e) {
            // A build or post failure is printed and reported, then the task's notification is
            // cancelled, which also frees the tracked slot if this task held it.
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
            cancelNotification(context, downloadTask.getId());
        }
    }
}
