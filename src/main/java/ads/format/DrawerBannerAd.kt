/*
 * Wraps a drawer ad that requests interstitial ads through AdListBuilder. The first time an ad is
 * shown, it flips and saves RemoteConfig's isVerbose flag. Later requests read that flag to decide
 * whether to wait.
 */
package ads.format

import ads.config.AdListBuilder
import ads.model.AdItem
import ads.preload.NativeAdHolder
import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.config.AdForceShowGate
import org.greenrobot.eventbus.EventBus
import app.config.RemoteConfig
import app.config.getUserInfoByType
import app.events.AdLoadedEvent
import app.resids.DimenIds

object DrawerBannerAd : NativeAdHolder() {

    /**
     * Set to true by loadAd and never reset here.
     */
    var enabled = false

    override fun loadAd(context: Context) {
        enabled = true
    }

    override fun renderView(view: View) {
        val bus = EventBus.getDefault()
        bus.post(AdLoadedEvent(13))
    }

    override fun onAdShown(context: Context, view: View) {
        // The flag is written and saved only on the first showing. After that, this check skips
        // the save.
        if (!RemoteConfig.from(context).isVerbose) {
            RemoteConfig.from(context).isVerbose = true
            RemoteConfig.from(context).saveConfig(context)
        }
    }

    override fun getStatusMessage(context: Context): String {
        if (AdForceShowGate.shouldShow(context)) return ""
        return "DownlodPopupAd"
    }

    override fun getAdRequests(activity: Activity): ArrayList<AdItem> {
        // This is true only until onAdShown has saved isVerbose. After that, requests are built
        // without waiting.
        val shouldWait = !RemoteConfig.from(activity).isVerbose
        return AdListBuilder.createInterstitialAds(
            activity, getUserInfoByType(activity, 1),
            DimenIds.AD_COUNT, shouldWait
        )
    }
}
