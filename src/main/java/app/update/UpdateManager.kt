/*
 * Holds one process-wide Play Core AppUpdateManager and fans its events out to registered
 * UpdateListener objects. init() must run first: it stores the application context and debug flag
 * and registers the install-state listener, and until then checkForUpdate() and completeUpdate()
 * do nothing. A check stores its result in pendingUpdateInfo and passes it, or null after a
 * failure, cancel or exception, to every listener's onUpdateInfo. Each install-state change goes
 * first to onStateUpdate and then to at most one status-specific callback.
 */
package app.update

import android.app.Application
import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

object UpdateManager {
    /** The name BrowserApp reaches the singleton by. */
    @JvmField
    val instance: UpdateManager = this

    /**
     * Created lazily by getAppUpdateManager2 and reused for every later call.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * addListener keeps duplicates out; callbacks run in the order listeners were added.
     */
    private val listeners = mutableListOf<UpdateListener>()
    private var appContext: Context? = null
    private var debugEnabled = false

    /**
     * Overwritten by every check result, including null after a failed or cancelled check.
     */
    private var pendingUpdateInfo: AppUpdateInfo? = null

    private fun notifyPending() {
        listeners.forEach { it.onPending() }
    }

    private fun onCheckCancelled(callback: UpdateCallback) {
        logDebug("check update cancel")
        callback.onResult(null)
    }

    private fun notifyUpdateInfo(info: AppUpdateInfo?) {
        listeners.forEach { it.onUpdateInfo(info) }
    }

    private fun onCheckFailed(callback: UpdateCallback, e: Exception) {
        logDebug("check update fail: $e")
        callback.onResult(null)
    }

    private fun notifyInstalling() {
        listeners.forEach { it.onInstalling() }
    }

    /**
     * Success hands the info to callback, failure and cancel hand it null, and a throw while
     * getting the manager or task also reports null.
     */
    private fun checkUpdate(context: Context, callback: UpdateCallback) {
        try {
            logDebug("checkUpdate")
            val task = getAppUpdateManager2(context)!!.appUpdateInfo
            task.addOnSuccessListener { result: AppUpdateInfo? ->
                logDebug(UpdateInfoHelper.describe(result))
                callback.onResult(result)
            }
            task.addOnFailureListener { e: Exception ->
                onCheckFailed(callback, e)
            }
            task.addOnCanceledListener { onCheckCancelled(callback) }
            // The complete listener only logs; results reach callback through the three listeners
            // above.
            task.addOnCompleteListener { onCheckComplete(it) }
        } catch (e: Throwable) {
            logError("umca", e)
            callback.onResult(null)
        }
    }

    /**
     * Codes matched by no branch, including UNKNOWN and REQUIRES_UI_INTENT, reach listeners only
     * through onStateUpdate.
     */
    private fun onInstallStateChanged(state: InstallState) {
        logDebug("install  state = $state")
        notifyStateUpdate(state)
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> {
                notifyDownloaded()
            }

            InstallStatus.DOWNLOADING -> {
                notifyDownloading(state)
            }

            InstallStatus.INSTALLING -> {
                notifyInstalling()
            }

            InstallStatus.PENDING -> {
                notifyPending()
            }

            InstallStatus.INSTALLED -> {
                notifyInstalled()
            }

            InstallStatus.FAILED -> {
                notifyFailed()
            }

            InstallStatus.CANCELED -> {
                notifyCanceled()
            }

            InstallStatus.UNKNOWN -> {}
            InstallStatus.REQUIRES_UI_INTENT -> {}
        }
    }

    private fun notifyFailed() {
        listeners.forEach { it.onFailed() }
    }

    /**
     * Sends raw byte counts, so listeners derive any percentage themselves, e.g. 512 of 2048 is
     * 25%.
     */
    private fun notifyDownloading(state: InstallState) {
        val downloaded = state.bytesDownloaded()
        val all = state.totalBytesToDownload()
        listeners.forEach { it.onDownloadProgress(downloaded, all) }
    }

    private fun onCheckComplete(task: Task<AppUpdateInfo>) {
        logDebug("check update complete")
    }

    /**
     * Adding the same listener twice is ignored, so it is never called twice for one event.
     */
    fun addListener(listener: UpdateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Writes at error level under a fixed tag, and only when init enabled debug.
     */
    fun logDebug(msg: String) {
        if (debugEnabled) {
            Log.e("UpgradeManger", msg)
        }
    }

    /**
     * Does nothing until init has stored a context.
     */
    fun checkForUpdate() {
        appContext?.let {
            checkUpdate(it, object : UpdateCallback {
                override fun onResult(updateInfo: AppUpdateInfo?) {
                    pendingUpdateInfo = updateInfo
                    notifyUpdateInfo(updateInfo)
                }
            })
        }
    }

    /**
     * Each call registers a new lambda with the manager, so calling init again would dispatch each
     * state change once more.
     */
    fun init(context: Application, isDebug: Boolean) {
        this.appContext = context
        this.debugEnabled = isDebug

        getAppUpdateManager2(context)?.registerListener { state ->
            onInstallStateChanged(state)
        }
    }

    private fun notifyDownloaded() {
        listeners.forEach { it.onDownloaded() }
    }

    /**
     * Always passes the application context to the factory, so any Context a caller supplies
     * works.
     */
    fun getAppUpdateManager2(context: Context): AppUpdateManager? {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(context.applicationContext)
        }
        return appUpdateManager
    }

    fun logError(msg: String, e: Throwable) {
        if (debugEnabled) {
            Log.e("UpgradeManger", msg, e)
        }
    }

    private fun notifyInstalled() {
        listeners.forEach { it.onInstalled() }
    }

    /**
     * Asks Play Core to finish an installed update; a throw is only logged, and nothing happens
     * before init.
     */
    fun completeUpdate() {
        try {
            appContext?.let {
                getAppUpdateManager2(it)?.completeUpdate()
            }
        } catch (e: Throwable) {
            logError("umia", e)
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    fun removeListener(listener: UpdateListener) {
        listeners.remove(listener)
    }

    private fun notifyCanceled() {
        listeners.forEach { it.onCanceled() }
    }

    private fun notifyStateUpdate(state: InstallState) {
        listeners.forEach { it.onStateUpdate(state) }
    }
}
