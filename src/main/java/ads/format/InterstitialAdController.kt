/*
 * Loads and shows full-screen ads for the browser host activity. tryShowAd checks whether an ad is
 * already showing and whether maxRetries is zero. It then starts the block checker, builds the ad
 * list and hands it to an AdLoader that a new AdHandle loads. The callback that AdLoader receives
 * drives what comes next: a message or a close releases the loader, a display records the show
 * time and may show the ad, and a click enables the URL blocker bypass.
 */
package ads.format

import ads.config.AdListBuilder
import ads.callback.AdCallback
import loaders.AdHandle
import ads.model.AdObject
import ads.model.AdResult
import ads.preload.BaseAdLoader
import android.content.Context
import android.os.Handler
import androidx.core.app.QuickAction
import androidx.fragment.app.FragmentActivity
import free.video.downloader.activity.BrowserActivity as HostActivity
import app.oblarel.AdLoader
import app.config.RemoteConfig
import app.config.UrlBlocker
import app.config.getUserInfoByType
import app.listener.StateListener
import app.resids.DimenIds
import browser.SearchEngineSettings
import app.ui.BaseApplication

object InterstitialAdController : BaseAdLoader() {

    override fun canLoad(context: Context): Boolean = true

    /**
     * Nothing happens unless the inherited readiness check passes. The ad is then shown with no
     * state listener.
     */
    fun showIfReady(activity: FragmentActivity) {
        if (!isAdReady(activity)) {
            return
        }

        showAd(activity, null)
    }

    /**
     * Returns false without loading when an ad is already showing or when maxRetries is nonzero.
     * In both cases the block checker is re-run first. Returns true once a load has started.
     */
    fun tryShowAd(activity: HostActivity): Boolean {
        if (isAdShowing(activity)) {
            BaseApplication.blockChecker.check(activity)
            return false
        }
        val shouldSearch = RemoteConfig.from(activity).maxRetries == 0
        if (!shouldSearch) {
            BaseApplication.blockChecker.check(activity)
            return false
        }

        // The checker is begun before loading. Every callback path below ends in releaseLoader or
        // check, except a display that leads to showAd.
        BaseApplication.blockChecker.begin(activity)
        prepareLoader(activity)

        val adCallback = object : AdCallback {
            override fun onMessage(message: AdObject) {
                // A message releases the loader and re-runs the block checker.
                releaseLoader(activity)
                BaseApplication.blockChecker.check(activity)
            }

            override fun onAdClosed(context: Context) {
                // A close releases the loader and asks for the next load.
                releaseLoader(activity)
                loadNext()
            }

            override fun onAdDisplayed(context: Context, adInfo: AdResult) {
                setLastShowTime(System.currentTimeMillis())
                // When showAds is off, the ad is not shown, and only the block checker runs.
                if (QuickAction.showAds) {
                    showAd(activity, object : StateListener {
                        override fun onShown() {
                        }

                        override fun onVisibilityChanged(visible: Boolean) {
                            // The check runs 800 ms after each visibility change, on a Handler
                            // bound to the calling thread's looper.
                            Handler().postDelayed({
                                BaseApplication.blockChecker.check(activity)
                            }, 800)

                            if (!SearchEngineSettings.isConfigured(activity)) {
                                SearchEngineSettings.configure(activity)
                            }
                        }
                    })
                } else {
                    BaseApplication.blockChecker.check(activity)
                }
            }

            // A click only enables the URL blocker bypass.
            override fun onAdClicked(context: Context, adInfo: AdResult) {
                UrlBlocker.enableBypass()
            }
        }

        // This is true while search engine settings are unconfigured. The onVisibilityChanged
        // callback above configures them.
        val shouldNotifyLater = !SearchEngineSettings.isConfigured(activity)
        val adItems = AdListBuilder.createFullscreenAds(
            activity, getUserInfoByType(activity, 2),
            DimenIds.AD_COUNT,
            shouldNotifyLater
        )
        val handler = AdLoader(adCallback)
        handler.addAll(adItems)
        val adHandle = AdHandle()
        // The handle is stored before loading so that releaseLoader can find it from the
        // callbacks.
        this.loader = adHandle
        adHandle.load(activity, handler, true)
        // The load time is recorded after the load call returns.
        setLoadTime(System.currentTimeMillis())
        return true
    }
}
