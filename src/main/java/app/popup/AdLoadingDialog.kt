/*
 * Shows a full-screen, non-cancelable loading dialog while an interstitial ad loads, then shows
 * the ad and closes the dialog. showAdLoadingDialog builds native ads, asks SharedInterstitialAds
 * to load, and only on success shows the dialog and starts the countdown. The countdown polls
 * every 200 ms and ends early once the ad is ready or dismissed, or times out after the
 * FeatureGate duration. The countDownTimer field prevents overlapping runs: it is set when a
 * countdown starts and cleared on both ending paths.
 */
package app.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import ads.config.AdListBuilder
import interstitial.SharedInterstitialAds
import app.config.LinkOpener
import app.config.RemoteConfig
import free.video.downloader.activity.BrowserActivity as HostActivity
import app.resids.BoolIds
import app.resids.DimenIds
import app.resids.MenuIds
import app.update.notification.FeatureGate
import free.video.downloader.activity.SimplePlayerActivity
import free.video.downloader.freevideodownloader.ads.MyAppOpenManager

object AdLoadingDialog {

    /**
     * Set while a countdown is running; showAdLoadingDialog refuses to start another dialog until
     * one of the ending paths clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var dialogShowing = false

    private fun startCountdown(activity: Activity, dialog: AlertDialog) {
        // Ticks are counted by adding 200 per onTick call rather than reading millisUntilFinished,
        // so the third call brings this to 600.
        var elapsed = 0L
        val duration = FeatureGate.countdownMillis(activity)
        val interval = 200L
        val timer = object : CountDownTimer(duration, interval) {
            override fun onFinish() {
                if (activity is HostActivity) {
                    activity.stopLoading()
                }
                // On timeout the ad is shown only if it became ready and the app is in the
                // foreground; the dialog is dismissed either way.
                if (SharedInterstitialAds.getInstance().isAdReady(activity) && !MyAppOpenManager.isAppInBackground) {
                    SharedInterstitialAds.getInstance().showAd(activity)
                }
                dismissIfShowing(activity, dialog)
                countDownTimer = null
            }

            override fun onTick(millisUntilFinished: Long) {
                elapsed += 200L
                // The equality test pauses playback once, on the third tick, and only for the
                // player activity.
                if (elapsed == 600L && activity is SimplePlayerActivity) {
                    activity.pausePlayback()
                }
                // stop early once the ad is ready or was dismissed
                if (SharedInterstitialAds.getInstance().isAdReady(activity) || SharedInterstitialAds.getInstance().isAdDismissed()) {
                    if (activity is HostActivity) {
                        activity.stopLoading()
                    }
                    // Cancelling first stops further ticks and onFinish, so the ad cannot be shown
                    // a second time by the timeout path.
                    cancel()
                    if (!MyAppOpenManager.isAppInBackground) {
                        SharedInterstitialAds.getInstance().showAd(activity)
                    }
                    dismissIfShowing(activity, dialog)
                    countDownTimer = null
                }
            }
        }
        countDownTimer = timer
        timer.start()
    }

    /**
     * Leaves the dialog alone when its activity is finishing or destroyed; dialogShowing is
     * cleared only when a dismiss actually happens.
     */
    private fun dismissIfShowing(activity: Activity, dialog: AlertDialog) {
        if (!activity.isFinishing && !activity.isDestroyed && dialog.isShowing) {
            dialog.dismiss()
            dialogShowing = false
        }
    }

    fun showAdLoadingDialog(activity: Activity) {
        // Bails out for a dead activity or while a countdown is still active, so dialogs never
        // stack.
        if (activity.isFinishing || activity.isDestroyed || countDownTimer != null) {
            return
        }

        val nativeAds = AdListBuilder.createNativeAds(
            activity,
            LinkOpener.getUserInfoByType(activity, 2),
            DimenIds.nativeAdSlot
        )
        // No dialog or countdown when loadAd returns false.
        if (!SharedInterstitialAds.getInstance().loadAd(activity, nativeAds)) {
            return
        }

        // pull a time older than one day back to just under a day ago
        if (System.currentTimeMillis() - RemoteConfig.retryLimit(activity).lastReportTime > 86400000L) {
            // Example: a stored time two days old becomes now minus one day plus 5 seconds, a gap
            // of 23 h 59 min 55 s.
            RemoteConfig.retryLimit(activity).lastReportTime = System.currentTimeMillis() - 86400000L + 5000L
        }

        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(MenuIds.adLoadingLayout, null)
        builder.setView(view)

        val dialog = builder.create()
        // A failure while showing is printed and swallowed; if it happens before startCountdown,
        // no timer is set and a later call can try again.
        try {
            dialog.setCancelable(false)
            dialog.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, BoolIds.colorDialogBackground)))
            dialog.show()
            // -1 is MATCH_PARENT for width and height, so the dialog fills the screen; it is set
            // after show().
            dialog.window?.setLayout(-1, -1)
            // immersive sticky with the navigation bar hidden
            dialog.window?.decorView?.systemUiVisibility = 4098
            startCountdown(activity, dialog)
            if (activity is HostActivity) {
                activity.onAdLoadingShown()
            }
            val shown = true
            dialogShowing = shown
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
    }
}
