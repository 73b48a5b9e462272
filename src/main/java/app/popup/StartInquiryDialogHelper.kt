/*
 * Decides at startup which single inquiry popup to offer (resume a download, play a finished file,
 * or continue the last played record) and preloads the banner ad those popups use. showDialog runs
 * three checks in priority order inside one coroutine on a lazily created main scope. It stops at
 * the first popup that InquiryPopupManager reports as shown. loadStartInquiryNativeBannerAd
 * repeats the same checks to decide whether to load the ad, and it is the only place that resets
 * the manager. Confirm and cancel callbacks then hand off to MediaActions, DownloadLauncher or
 * DownloadTaskHandler.
 */
package app.popup

import android.os.Handler
import android.supprot.design.widgit.vo.Record
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import ads.format.InquiryBannerAd
import app.config.DownloadTaskHandler
import app.config.ErrorLogger
import app.config.SettingsStore
import app.data.RecordStore
import app.download.MediaActions
import free.video.downloader.activity.MainActivity
import free.video.downloader.activity.SimplePlayerActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.launcher.DownloadLauncher
import free.video.downloader.activity.BrowserActivity as HostActivity
import app.inquiry.PopupAction

/**
 * 启动时的询问弹窗：
 * - 续传下载：网站视频正在后台下载时，询问是否续传
 * - 立即播放：有尚未观看且文件存在的下载视频时，询问是否立即播放
 * - 继续播放：上次停留在播放页面时，询问是否继续播放上次的视频
 */
object StartInquiryDialogHelper {

    /**
     * Callback for the continue-browse popup; onConfirm runs only when the user confirms, and
     * callers may pass no listener at all since the parameter is nullable.
     */
    interface ActionListener {
        fun onConfirm()
    }

    /**
     * One scope is shared by every launch in this object, and nothing in this object ever cancels
     * it.
     */
    private var scope: CoroutineScope? = null
    /**
     * Creates the MainScope on the first call and returns that same instance on every later call.
     */
    private fun ensureScope(): CoroutineScope {
        if (scope == null) {
            scope = MainScope()
        }
        return scope!!
    }

    /**
     * 优先级：续传下载弹窗 > 立即播放弹窗 > 继续播放弹窗
     */
    fun showDialog(activity: FragmentActivity, handler: Handler) {
        // Set to true by the first helper whose popup the manager actually shows; each later stage
        // checks it, so at most one popup opens per call.
        var showd = false
        ensureScope().launch(Dispatchers.Main) {
            val isWebsiteDownloading = RecordStore.getInstance().count(activity) > 0
            ErrorLogger.logMessage(activity, "showStartInquiryDialog - " + (if (isWebsiteDownloading) "isWebsiteDownloading = true" else "isWebsiteDownloading = false"))
            if (isWebsiteDownloading) {
                // If the manager returns false here, showd stays false and the play-immediately
                // check runs next, even though downloads exist.
                showd = showResumeDownloadingDialog(activity, handler, isWebsiteDownloading)
            }
            if (!showd) {
                val lastNotViewVideoRecordWebsite = RecordStore.getInstance().findFirst(activity)
                ErrorLogger.logMessage(
                    activity,
                    "showStartInquiryDialog - " + (if (lastNotViewVideoRecordWebsite != null) "lastNotViewVideoRecordWebsite = true" else "lastNotViewVideoRecordWebsite = false")
                )
                // A record whose file no longer exists on disk is skipped, so this popup never
                // offers to play a missing file.
                if (lastNotViewVideoRecordWebsite != null && File(lastNotViewVideoRecordWebsite.getFilePath(activity)).exists()) {
                    showd = showPlayImmediatelyDialog(activity, lastNotViewVideoRecordWebsite)
                }
            }
            if (!showd) {
                // Only applies when the stored text equals "SimplePlayerActivity", the player's
                // simple class name; the stored timestamp is then used as the record id to look
                // up.
                if (TextUtils.equals(SettingsStore.getInstance(activity).getText(), SimplePlayerActivity::class.java.simpleName)) {
                    ErrorLogger.logMessage(activity, "showStartInquiryDialog - lastProcess.lastActivity is PlayerActivity (website)")
                    val lastProcessRecord =
                        RecordStore.getInstance().findById(activity, SettingsStore.getInstance(activity).getTimestamp())
                    if (lastProcessRecord != null) {
                        val filePath = lastProcessRecord.getFilePath(activity)
                        val isExists = File(filePath).exists()
                        ErrorLogger.logMessage(activity, "showStartInquiryDialog - lastProcess.filePath is " + filePath + ", isExists: " + isExists + " (website)")
                        if (isExists) {
                            showd = showContinuePlayingWebsiteDialog(activity, lastProcessRecord)
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the banner ad when any of the three popups would have something to show, using the
     * same checks as showDialog. Otherwise it loads only under the level and host-flag condition
     * below, and if that also fails it sets hostAdRequested instead of loading.
     */
    fun loadStartInquiryNativeBannerAd(activity: FragmentActivity) {
        // 每次重新加载广告时，重置弹窗管理器
        InquiryPopupManager.getInstance().reset()
        ensureScope().launch(Dispatchers.Main) {
            if (RecordStore.getInstance().count(activity) > 0) {
                InquiryBannerAd.getInstance().load(activity)
                return@launch
            }
            val record = RecordStore.getInstance().findFirst(activity)
            if (record != null) {
                val filePath = record.getFilePath(activity)
                if (File(filePath).exists()) {
                    InquiryBannerAd.getInstance().load(activity)
                    return@launch
                }
            }
            if (TextUtils.equals(SettingsStore.getInstance(activity).getText(), SimplePlayerActivity::class.java.simpleName)) {
                val lastProcessRecord =
                    RecordStore.getInstance().findById(activity, SettingsStore.getInstance(activity).getTimestamp())
                if (lastProcessRecord != null && File(lastProcessRecord.getFilePath(activity)).exists()) {
                    InquiryBannerAd.getInstance().load(activity)
                    return@launch
                }
            }
            // Fallback when no popup applies: with level 0, hostAdShown false and adReady false
            // the ad still loads; with adReady true it skips to setting the flag below.
            if (SettingsStore.getInstance(activity).getLevel() >= 0 && !HostActivity.hostAdShown && !MainActivity.adReady) {
                InquiryBannerAd.getInstance().load(activity)
                return@launch
            }
            HostActivity.hostAdRequested = true
        }
    }

    /**
     * 网站续传下载
     */
    private suspend fun showResumeDownloadingDialog(
        activity: FragmentActivity,
        handler: Handler,
        isWebsiteDownloading: Boolean
    ): Boolean {
        // Holds the manager's result, which is written inside the withContext block, so it can be
        // returned after the block finishes.
        val showed = Ref.BooleanRef()
        withContext(Dispatchers.Main) {
            showed.element = InquiryPopupManager.getInstance()
                .show(activity, PopupAction.RESUME_DOWNLOAD, object : InquiryPopupManager.PopupListener() {
                    override fun onConfirm() {
                        // The popup is shown from the main dispatcher, and the resume is posted
                        // to the main thread.
                        ensureScope().launch(Dispatchers.Main) {
                            if (isWebsiteDownloading) {
                                // isWebsiteDownloading is captured when the popup is created, so
                                // the resume runs only if it was true at that moment.
                                MediaActions.resumeDownload(activity, handler)
                            }
                        }
                    }

                    override fun onCancel() {
                        // Declining calls cancel on the launcher and clears DownloadTaskHandler's
                        // task cache instead of resuming.
                        DownloadLauncher.getInstance().cancel()
                        DownloadTaskHandler.clearTaskCache()
                    }
                })
        }
        return showed.element
    }

    /**
     * 网站立即播放下载的文件
     */
    private suspend fun showPlayImmediatelyDialog(activity: FragmentActivity, record: Record?): Boolean {
        // Same pattern as the resume helper; on confirm the record is passed both on its own and
        // as a one-element list.
        val showed = Ref.BooleanRef()
        withContext(Dispatchers.Main) {
            showed.element = InquiryPopupManager.getInstance()
                .show(activity, PopupAction.START_PLAY, object : InquiryPopupManager.PopupListener() {
                    override fun onConfirm() {
                        // record is nullable in this signature; with null the popup still shows,
                        // but confirming does nothing.
                        if (record != null) {
                            MediaActions.play(activity, record,  listOf<Record>(record))
                        }
                    }
                })
        }
        return showed.element
    }

    /**
     * 网站继续播放上次播放的视频
     */
    private suspend fun showContinuePlayingWebsiteDialog(activity: FragmentActivity, record: Record): Boolean {
        // Unlike the play-immediately helper, record is non-null here because showDialog calls
        // this only after findById returned a record whose file exists.
        val showed = Ref.BooleanRef()
        withContext(Dispatchers.Main) {
            showed.element = InquiryPopupManager.getInstance()
                .show(activity, PopupAction.CONTINUE_PLAY, object : InquiryPopupManager.PopupListener() {
                    override fun onConfirm() {
                        MediaActions.play(activity, record,  listOf<Record>(record))
                    }
                })
        }
        return showed.element
    }

    /**
     * Shows the popup but returns nothing, so callers cannot tell whether it appeared; it is
     * reached only through the wrapper below, which runs it on the UI thread.
     */
    private fun showContinueBrowseDialog(activity: FragmentActivity, listener: ActionListener?) {
        InquiryPopupManager.getInstance()
            .show(activity, PopupAction.CONTINUE_BROWSE, object : InquiryPopupManager.PopupListener() {
                override fun onConfirm() {
                    listener?.onConfirm()
                }
            })
    }

    fun showContinueBrowseDialogOnUiThread(activity: FragmentActivity, listener: ActionListener?) {
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it to that thread.
        activity.runOnUiThread { showContinueBrowseDialog(activity, listener) }
    }
}
