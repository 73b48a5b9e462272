/*
 * Builds download notifications on the fixed "download" channel. A subclass supplies the activity
 * a tap opens and the channel's name. getNotificationText picks the line shown for a task,
 * preferring its record's summary over its URL. buildNotification creates the channel when needed
 * and returns a builder for the caller to finish and post.
 */
package app.config;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.download.DownloadTask;
import free.video.downloader.freevideodownloader.R;

/** Notifications of the downloads: one channel, one builder a task, tapping opens getActivityClass(). */
public abstract class NotificationHelper {
    public static final String CHANNEL_ID = "download";

    public abstract Class getActivityClass();

    public abstract String getChannelName(Context context);

    public NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The file name of the task's record, or its URL when it has none. */
    public String getNotificationText(DownloadTask task) {
        Record record = task.getRecord();
        // An empty summary counts as none, so the URL is shown instead.
        if (record != null && !TextUtils.isEmpty(record.getSummary())) {
            return record.getSummary();
        }
        return task.getUrl();
    }

    public NotificationCompat.Builder buildNotification(Context context, int id, String text) {
        // Channels exist only from Android 8.0 (API 26); creating one again with the same id makes
        // no second channel, so this runs on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getNotificationManager(context).createNotificationChannel(
                    NotificationChannelFactory.createChannel(CHANNEL_ID, getChannelName(context), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(context, getActivityClass());
        // The notification id is the request code, so each id gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes an existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // setOnlyAlertOnce keeps repeated updates of the same notification from alerting again.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.download_notification_icon)
                .setContentTitle(text)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true);
    }
}
