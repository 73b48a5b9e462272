package app.update

import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * Receives the result of one update check; null when the check failed or was cancelled.
 */
interface UpdateCallback {
    fun onResult(updateInfo: AppUpdateInfo?)
}
