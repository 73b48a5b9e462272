package app.update

import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import uuUUUu3c5u3c5.u3c5uu3bcu3c5u3c5u_2

object UpdateInfoHelper {
    /**
     * Used only for log text. Codes other than the three known availability values read as
     * UNKNOWN.
     */
    private fun statusName(status: Int): String {
        return when (status) {
            UpdateAvailability.UPDATE_AVAILABLE -> "AVAILABLE"
            UpdateAvailability.UPDATE_NOT_AVAILABLE -> "NOT_AVAILABLE"
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> "TRIGGERED_IN_PROGRESS"
            else -> "UNKNOWN"
        }
    }

    fun isUpdateAvailable(updateInfo: u3c5uu3bcu3c5u3c5u_2): Boolean {
        return updateInfo.υuUμuUμ() == UpdateAvailability.UPDATE_AVAILABLE
    }

    /**
     * A null info gives a fixed message instead of throwing. The raw string keeps its source
     * indentation in the output.
     */
    fun describe(info: u3c5uu3bcu3c5u3c5u_2?): String {
        if (info == null) {
            return "updateInfo is null"
        }

        return """availableStatus = ${statusName(info.υuUμuUμ())} availableVersionCode = ${info.υuμυυu()}
                    updatePriority = ${info.uUuuυμu()}
                    isImmediateAllowed = ${
                info.uμuu(AppUpdateType.IMMEDIATE)
            } isFlexibleAllowed = ${info.uμuu(AppUpdateType.FLEXIBLE)}
                    Status = ${installStatusName(info.uυUμUυυ())}
                    Download = ${info.υUUμμ()}/${info.μυUυ()}"""
    }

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
     * Same rule as the guard in resolveUpdateType: an update must be available and at least one of
     * immediate or flexible must be allowed.
     */
    fun isUpdateAllowed(updateInfo: u3c5uu3bcu3c5u3c5u_2): Boolean {
        return updateInfo.υuUμuUμ() == UpdateAvailability.UPDATE_AVAILABLE && (isImmediateAllowed(updateInfo) || isFlexibleAllowed(updateInfo))
    }

    fun isImmediateAllowed(updateInfo: u3c5uu3bcu3c5u3c5u_2): Boolean {
        return updateInfo.uμuu(AppUpdateType.IMMEDIATE)
    }

    fun isFlexibleAllowed(updateInfo: u3c5uu3bcu3c5u3c5u_2): Boolean {
        return updateInfo.uμuu(AppUpdateType.FLEXIBLE)
    }

    fun isDownloaded(updateInfo: u3c5uu3bcu3c5u3c5u_2): Boolean {
        return updateInfo.uυUμUυυ() == 11
    }
}
