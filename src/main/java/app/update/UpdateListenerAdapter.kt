package app.update

import com.google.android.play.core.install.InstallState
import uuUUUu3c5u3c5.u3c5uu3bcu3c5u3c5u_2

/**
 * Every callback is empty, so a subclass overrides only the events it needs.
 */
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

    override fun onUpdateInfo(info: u3c5uu3bcu3c5u3c5u_2?) {
    }

}
