/*
 * Starts a Play Core update flow from an activity and tracks whether one is in progress.
 * register() must be called with the activity first to create the result launcher; startUpgrade()
 * then picks a flow type with resolveUpdateType(), launches it through UpdateManager's shared
 * AppUpdateManager, and returns an int status code. The activity result later arrives in the
 * companion's onActivityResult, which clears the upgrading flag on OK, canceled or
 * in-app-update-failed results and leaves it unchanged for any other code.
 */
package app.update

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.install.model.AppUpdateType
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions

class UpgradeLauncher() {
    /**
     * Null until register() runs; startUpgrade returns 2 while it is null.
     */
    private var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * Holds the last value from resolveUpdateType: 0, 1 or 2.
     */
    private var lastUpdateResult = 0
    /**
     * True after a flow was launched, false after a failed launch or a handled activity result.
     */
    private var upgrading = false

    companion object {
        /**
         * Lives in the companion, so the registration lambda passes the launcher instance in
         * explicitly.
         */
        private fun onActivityResult(
            upgrader: UpgradeLauncher,
            result: ActivityResult
        ) {
            UpdateManager.logDebug("update result = $result")

            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    if (upgrader.upgrading) {
                        upgrader.upgrading = false
                    }
                }

                Activity.RESULT_CANCELED -> {
                    if (upgrader.upgrading) {
                        upgrader.upgrading = false
                    }
                }

                com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    if (upgrader.upgrading) {
                        upgrader.upgrading = false
                    }
                }

                else -> {

                }
            }
        }
    }


    // Returns 1 when the update flow was started, 2 when register() was not called yet,
    // 3 when no update can be applied and 4 when starting the flow failed.
    fun startUpgrade(
        context: Context,
        isFlexible: Boolean,
        appUpdateInfo: AppUpdateInfo
    ): Int {
        try {
            UpdateManager.logDebug(
                "startUpgrade :" + (if (isFlexible) {
                    "flexible"
                } else {
                    "immediate"
                })
            )
            // Copied into a local so the null check smart-casts it for the launch call.
            val arl = activityResultLauncher
            if (arl == null) {
                UpdateManager.logDebug("please register first !")
                return 2
            } else {
                // E.g. asking immediate when only flexible is allowed gives 2, so a flexible flow
                // starts.
                val ut = resolveUpdateType(isFlexible, appUpdateInfo)
                lastUpdateResult = ut
                if (ut == 0) {
                    UpdateManager.logDebug("no update !")
                    return 3
                } else {
                    // Code 2 means flexible, so r becomes the flexible flag handed to
                    // launchUpdateFlow.
                    val r = ut == 2
                    // A failed launch also resets upgrading to false, giving code 4.
                    upgrading = launchUpdateFlow(context, r, appUpdateInfo, arl)
                    return if (upgrading) 1 else 4
                }
            }
        } catch (e: Throwable) {
            // Any throw, including one from the launch, returns 4 without changing upgrading.
            UpdateManager.logError("umsu", e)
            return 4
        }
    }

    private fun launchUpdateFlow(
        context: Context,
        isFlexible: Boolean,
        info: AppUpdateInfo,
        launcher: ActivityResultLauncher<IntentSenderRequest>
    ): Boolean {
        val t = if (isFlexible) AppUpdateType.FLEXIBLE else AppUpdateType.IMMEDIATE
        // Checks the chosen type against the info again; startUpdateFlowForResult reports whether
        // the flow started, and a null manager also gives false.
        return if (info.isUpdateTypeAllowed(t)) {
            UpdateManager.getAppUpdateManager2(context)?.startUpdateFlowForResult(
                info,
                launcher,
                AppUpdateOptions.newBuilder(t).build()
            ) ?: false
        } else {
            UpdateManager.logDebug("upgrade not allowed !")
            false
        }
    }


    // Returns 2 for a flexible update, 1 for an immediate update and 0 when none can be applied.
    fun resolveUpdateType(
        isFlexible: Boolean,
        appUpdateInfo: AppUpdateInfo
    ): Int {
        // Falls back to the other type when the requested one is not allowed: asking flexible with
        // only immediate allowed gives 1, and an unavailable update gives 0 whatever is allowed.
        if (UpdateInfoHelper.isUpdateAvailable(appUpdateInfo) &&
            (UpdateInfoHelper.isFlexibleAllowed(appUpdateInfo) || UpdateInfoHelper.isImmediateAllowed(
                appUpdateInfo
            ))
        ) {
            return if (isFlexible) {
                if (UpdateInfoHelper.isFlexibleAllowed(appUpdateInfo)) {
                    2
                } else {
                    1
                }
            } else {
                if (UpdateInfoHelper.isImmediateAllowed(appUpdateInfo)) {
                    1
                } else {
                    2
                }
            }
        }
        return 0
    }


    /**
     * registerForActivityResult must be called before the activity is started; registering again
     * replaces the stored launcher.
     */
    fun register(activity: ComponentActivity) {
        activityResultLauncher =
            activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
                onActivityResult(this, result)
            }
    }
}
