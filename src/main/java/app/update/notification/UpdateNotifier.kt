/*
 * Posts a single "update available" notification that opens InstallNewVersionActivity, and keeps a
 * launcher badge in step with it. showUpdateNotification first calls updateBadge, which cancels
 * the notification under the stored id and zeroes the badge. It then builds a custom-view
 * notification on the "update" channel and stores a fresh id. When POST_NOTIFICATIONS is granted,
 * it posts the notification and sets the badge to 1 by broadcast for two manufacturer strings. The
 * cached manager and both id counters are instance state, so ids advance only within one
 * UpdateNotifier object.
 */
package app.update.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.resids.DimenIds
import app.resids.IdIds
import app.resids.MenuIds
import app.resids.StyleIds
import free.video.downloader.freevideodownloader.activity.InstallNewVersionActivity
import java.util.Locale

class UpdateNotifier {

    private var notificationManager: NotificationManagerCompat? = null
    /**
     * notificationId is the id that updateBadge cancels, while nextNotificationId is the next id
     * handed out, so the first post uses 100 and the next uses 101.
     */
    private var notificationId = 100
    private var nextNotificationId = 100

    /**
     * Requests a launcher badge update via the
     * `launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM` broadcast.
     */
    private fun sendLauncherBadge(context: Context, notificationCount: Int) {
        try {
            // The broadcast must name the launcher activity, so a missing launch intent, component
            // or class name returns without sending anything.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            val component = intent.component ?: return
            val className = component.className
            if (TextUtils.isEmpty(className)) return
            val badgeIntent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM").apply {
                putExtra("packageName", context.packageName)
                putExtra("className", className)
                putExtra("notificationNum", notificationCount)
            }
            context.sendBroadcast(badgeIntent)
        } catch (e: Exception) {
            // Exceptions are printed and swallowed so that a badge failure does not stop the
            // caller.
            e.printStackTrace()
        }
    }

    /**
     * Requests a Samsung badge update via `android.intent.action.BADGE_COUNT_UPDATE`.
     */
    private fun sendBadgeUpdate(context: Context, notificationCount: Int) {
        try {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            val component = intent.component ?: return
            val className = component.className
            if (TextUtils.isEmpty(className)) return
            val badgeIntent = Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
                putExtra("badge_count_package_name", context.packageName)
                putExtra("badge_count_class_name", className)
                putExtra("badge_count", notificationCount)
            }
            context.sendBroadcast(badgeIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getNotificationManager(context: Context): NotificationManagerCompat? {
        try {
            if (notificationManager == null) {
                // The manager is created lazily from the first context passed in, which is why
                // showUpdateNotification hands over the application context.
                notificationManager = NotificationManagerCompat.from(context)
            }
            return notificationManager
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @SuppressLint("RemoteViewLayout")
    fun showUpdateNotification(context: Context) {
        val applicationContext = context.applicationContext
        val notificationManager = getNotificationManager(applicationContext) ?: return

        // Notification channels exist only from API 26, so below that the builder is created
        // without a channel id.
        val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing "update" channel does not change settings the user has
            // already altered.
            val channel = NotificationChannel("update", "update", NotificationManagerCompat.IMPORTANCE_HIGH)
            channel.setShowBadge(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                channel.setAllowBubbles(true)
            }
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
            NotificationCompat.Builder(applicationContext, "update")
        } else {
            NotificationCompat.Builder(applicationContext)
        }

        // From API 31 a PendingIntent must state its mutability. FLAG_UPDATE_CURRENT reuses the
        // one request-code-0 intent on every call.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            Intent(context, InstallNewVersionActivity::class.java),
            flags
        )

        val remoteViews = RemoteViews(applicationContext.packageName, MenuIds.notificationLayout).apply {
            setTextViewText(IdIds.titleView, applicationContext.getString(StyleIds.titleText) + "👇")
            setTextViewText(IdIds.contentView, applicationContext.getString(StyleIds.contentText))
        }

        builder.apply {
            setSmallIcon(DimenIds.groupKey)
            setAutoCancel(true)
            setSound(null)
            setPriority(3)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setOngoing(false)
            setContentTitle(context.getString(StyleIds.notificationTitle))
            setNumber(1)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setContentIntent(pendingIntent)
            setFullScreenIntent(null, true)
            setCustomContentView(remoteViews)
            setCustomBigContentView(remoteViews)
            setCustomHeadsUpContentView(remoteViews)
            setCategory("update")
        }

        val notification = builder.build()

        // This runs before the new id is assigned, so it cancels the previously posted
        // notification rather than the one just built.
        updateBadge(applicationContext)

        // Example: with both counters at 100, currentId and notificationId become 100 and
        // nextNotificationId becomes 101. A second call first cancels 100, then posts 101.
        val currentId = nextNotificationId++
        notificationId = currentId

        // 0 is PackageManager.PERMISSION_GRANTED. Any other result returns before posting, after
        // notificationId has already moved to the new id and the badge has been cleared.
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            return
        }

        notificationManager.notify(currentId, notification)

        // Only these two manufacturer strings get a badge broadcast. Other devices show a badge
        // only through the channel's setShowBadge(true) and setNumber(1).
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        if ("vivo" == manufacturer) {
            sendLauncherBadge(context, 1)
        } else if ("samsung" == Build.MANUFACTURER.lowercase(Locale.ROOT)) {
            sendBadgeUpdate(context, 1)
        }
    }

    /**
     * Cancels the last update notification and resets the launcher badge.
     */
    fun updateBadge(context: Context) {
        // Throwable is caught so that a failure in cancel or in a badge broadcast does not escape
        // into showUpdateNotification.
        try {
            val notificationManager = getNotificationManager(context) ?: return
            // Cancelling an id that was never posted, such as the initial 100, has no visible
            // effect.
            notificationManager.cancel(notificationId)

            val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
            if ("vivo" == manufacturer) {
                sendLauncherBadge(context, 0)
            } else if ("samsung" == Build.MANUFACTURER.lowercase(Locale.ROOT)) {
                sendBadgeUpdate(context, 0)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    companion object
}
