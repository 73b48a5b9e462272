/*
 * Gives every UpdateListener callback an empty body so a subclass overrides only the events it
 * needs, which UpdateManager invokes from its notify methods; onAccepted and onDownloading are
 * extra open hooks, while UpdateManager reports download progress through onDownloadProgress.
 */
package app.update

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.appupdate.AppUpdateInfo

abstract class UpdateListenerAdapter: UpdateListener {

    override fun onInstalled() {

    }

    override fun onCanceled() {

    }

    override fun onFailed() {

    }

    override fun onPending() {

    }

    override fun onDownloaded() {
    }

    override fun onInstalling() {
    }

    override fun onDownloadProgress(downloaded: Long, total: Long) {
    }

    override fun onStateUpdate(state: InstallState) {
    }

    override fun onUpdateInfo(info: AppUpdateInfo?) {
    }

    open fun onAccepted() {
    }

    open fun onDownloading() {
    }

}
