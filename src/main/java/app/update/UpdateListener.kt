package app.update

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.InstallState

/**
 * What UpdateManager tells its listeners: the result of a check and each install state change.
 */
interface UpdateListener {
    fun onInstalled()
    fun onCanceled()
    fun onFailed()
    fun onPending()
    fun onDownloaded()
    fun onInstalling()
    fun onDownloadProgress(downloaded: Long, total: Long)
    fun onStateUpdate(state: InstallState)
    fun onUpdateInfo(info: AppUpdateInfo?)
}
