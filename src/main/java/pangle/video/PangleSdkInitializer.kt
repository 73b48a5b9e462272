/*
 * Starts the Pangle ad SDK once and answers each caller through an InitListener. initialize
 * reports true if this object or the SDK already records success, and false if a start is under
 * way. Otherwise it builds a PAGConfig on the calling thread and posts initPangleSdk to the UI
 * thread. The SDK callback then clears the in-progress flag, records success, notifies the
 * listener and reports the outcome to ErrorReporter.
 */
package pangle.video

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import logging.AppLogger
import app.report.ErrorReporter

object PangleSdkInitializer {
    private var initializing: Boolean = false
    private var initSuccess: Boolean = false
    @JvmField
    val adapterClassName: String = PangleAdSlot::class.java.name
    @JvmField
    val callbackClassName: String = PangleAdConfig::class.java.name
    @JvmField
    val videoActivityClassName: String = PangleAdType::class.java.name
    @JvmField
    val adSlotClassName: String = PangleVideoActivity::class.java.name
    @JvmField
    val pangleAdapterClassName: String = PangleVideoAdapter::class.java.name
    @JvmField
    val sdkManagerClassName: String = PangleVideoManager::class.java.name

    @JvmStatic
    private fun initPangleSdk(activity: Activity, config: PAGConfig, listener: InitListener) {
        PAGSdk.init(activity.applicationContext, config, object : PAGSdk.PAGInitCallback {
            // Either callback clears the in-progress flag, so a failed start can be retried by a
            // later initialize call.
            override fun fail(code: Int, message: String) {
                setIniting(false)
                listener.onResult(false)
                ErrorReporter.instance().report(activity.applicationContext, "Pangle Init failed:$code $message")
            }

            override fun success() {
                setIniting(false)
                setInitSuccess(true)
                listener.onResult(true)
                ErrorReporter.instance().report(activity.applicationContext, "Pangle Init Successful")
            }
        })
    }

    @JvmStatic
    fun setIniting(value: Boolean) {
        initializing = value
    }

    @JvmStatic
    fun setInitSuccess(value: Boolean) {
        initSuccess = value
    }

    fun initialize(
            activity: Activity, appId: String,
            iconRes: Int, listener: InitListener,
    ) {
        // Checking the SDK's own state too means a start made outside this object still counts as
        // done.
        if (initSuccess || PAGSdk.isInitSuccess()) {
            listener.onResult(true)
            return
        }
        // A second caller during a start gets false at once and is not told the later result.
        if (initializing) {
            listener.onResult(false)
            return
        }
        // Set before the try, so the catch can reset it if building the config throws.
        initializing = true
        try {
            var appIcon = iconRes
            // Fall back to the app's own launcher icon
            if (appIcon == 0) {
                val packageManager = activity.applicationContext.packageManager
                val pkgInfo = packageManager.getPackageInfo(activity.packageName, 0)
                // If applicationInfo is null, the !! throws into the catch, which answers false.
                appIcon = pkgInfo.applicationInfo!!.icon
            }
            val config = PAGConfig.Builder().appId(appId).appIcon(appIcon)
                    .debugLog(AppLogger.isDebug)
                    .build()
            activity.runOnUiThread {
                initPangleSdk(activity, config, listener)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            initializing = false
            listener.onResult(false)
        }
    }
}
