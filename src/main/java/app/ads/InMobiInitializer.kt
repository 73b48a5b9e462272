/*
 * Initializes the InMobi SDK at most once and reports a single boolean outcome to each caller
 * through Callback. The two flags, shared by every call and also settable from outside through the
 * static setters, record whether init finished or is in progress. A call that finds init already
 * done gets true straight away. A call made while init is pending gets false without waiting.
 * Otherwise the SDK init is posted to the activity's UI thread, and its listener clears the
 * pending flag, records success and reports to ErrorReporter.
 */
package app.ads

import android.app.Activity
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import org.json.JSONObject
import logging.AppLogger
import app.report.ErrorReporter

internal object InMobiInitializer {

    private var initialized = false
    private var initializing = false

    @JvmStatic
    fun setInitializing(isInitializing: Boolean) {
        initializing = isInitializing
    }

    @JvmStatic
    fun setInitialized(isInitialized: Boolean) {
        initialized = isInitialized
    }

    fun initialize(
        activity: Activity,
        accountId: String,
        callback: Callback,
    ) {
        // Both the local flag and the SDK's own state count as done, so a setInitialized(false)
        // alone does not force a re-init if the SDK reports itself initialized.
        if (initialized || InMobiSdk.isSDKInitialized()) {
            callback.onResult(true)
        } else {
            // Only the caller that starts init hears the listener's result; overlapping callers
            // are not queued.
            if (initializing.not()) {
                // Set before posting to the UI thread, so calls arriving before the runnable runs
                // are also refused.
                initializing = true
                try {
                    // An empty consent object is passed to init.
                    val consent = JSONObject()

                    activity.runOnUiThread {
                        InMobiSdk.init(
                            activity.applicationContext,
                            accountId,
                            consent,
                            object : SdkInitializationListener {
                                override fun onInitializationComplete(e: Error?) {
                                    if (e != null) {
                                        // The flag is cleared before the callback runs, so a
                                        // callback that retries can start a fresh init.
                                        initializing = false
                                        callback.onResult(false)
                                        ErrorReporter.instance()
                                            .log(
                                                activity.applicationContext,
                                                "InMobi Init failed:" + e.message
                                            )
                                    } else {
                                        initializing = false
                                        initialized = true
                                        callback.onResult(true)
                                        ErrorReporter.instance()
                                            .log(
                                                activity.applicationContext,
                                                "InMobi Init Successful"
                                            )
                                    }
                                }
                            })

                        // The log level is applied in the same UI-thread runnable, right after
                        // init is requested.
                        if (AppLogger.debugEnabled) {
                            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG)
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Clearing the flag lets a later call attempt init again.
                    initializing = false
                    callback.onResult(false)
                }
            } else {
                callback.onResult(false)
            }
        }
    }

    // Fully qualified names of related classes in this package
    @JvmField
    internal val serializerClassName: String =
        AdSerializer::class.java.name

    @JvmField
    internal val wrapperClassName: String =
        SdkWrapper::class.java.name

    @JvmField
    internal val sdkClassName: String =
        FileLocator::class.java.name


    @JvmField
    internal val protoClassName: String =
        UserAgentProvider::class.java.name


    @JvmField
    internal val listenerClassName: String =
        LocaleTable::class.java.name

}
