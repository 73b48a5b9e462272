/*
 * Turns a Play Core AppUpdateInfo into yes/no answers and a readable log text. The predicates read
 * updateAvailability() and isUpdateTypeAllowed() directly. describe() builds a multi-line string
 * and uses the two private when-tables to map integer codes to names, falling back to UNKNOWN for
 * codes they do not list. UpdateManager logs describe() output after each check, and
 * UpgradeLauncher uses the predicates to choose a flow type.
 */
package app.update

import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.appupdate.AppUpdateInfo

object UpdateInfoHelper {
    /**
     * Any availability code outside the three listed, UpdateAvailability.UNKNOWN included, gives
     * "UNKNOWN".
     */
    private fun statusName(status: Int): String {
        return when (status) {
            UpdateAvailability.UPDATE_AVAILABLE -> "AVAILABLE"
            UpdateAvailability.UPDATE_NOT_AVAILABLE -> "NOT_AVAILABLE"
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> "TRIGGERED_IN_PROGRESS"
            else -> "UNKNOWN"
        }
    }

    fun isUpdateAvailable(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
    }

    /**
     * Accepts null so a check that produced no info can still be logged without a prior check by
     * the caller.
     */
    fun describe(info: AppUpdateInfo?): String {
        if (info == null) {
            return "updateInfo is null"
        }

        // The raw string keeps the source indentation on its continuation lines, so the logged
        // text has leading spaces; progress appears as downloaded/total bytes, e.g. 512/2048.
        return """availableStatus = ${statusName(info.updateAvailability())} availableVersionCode = ${info.availableVersionCode()}
                    updatePriority = ${info.updatePriority()}
                    isImmediateAllowed = ${
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            } isFlexibleAllowed = ${info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)}
                    Status = ${installStatusName(info.installStatus())}
                    Download = ${info.bytesDownloaded()}/${info.totalBytesToDownload()}"""
    }

    /**
     * Codes not listed, such as InstallStatus.UNKNOWN, map to "UNKNOWN".
     */
    private fun installStatusName(status: Int): String {
        return when (status) {
            InstallStatus.PENDING -> "PENDING"
            InstallStatus.DOWNLOADED -> "DOWNLOADED"
            InstallStatus.INSTALLED -> "INSTALLED"
            InstallStatus.DOWNLOADING -> "DOWNLOADING"
            InstallStatus.CANCELED -> "CANCELED"
            InstallStatus.FAILED -> "FAILED"
            InstallStatus.INSTALLING -> "INSTALLING"
            InstallStatus.REQUIRES_UI_INTENT -> "REQUIRES_UI_INTENT"
            else -> "UNKNOWN"
        }
    }

    /**
     * Needs an available update and at least one permitted flow type; an available update with
     * neither type allowed gives false.
     */
    fun isUpdateAllowed(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && (isImmediateAllowed(updateInfo) || isFlexibleAllowed(updateInfo))
    }

    fun isImmediateAllowed(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
    }

    fun isFlexibleAllowed(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
    }

    fun isDownloaded(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.installStatus() == 11
    }
}
