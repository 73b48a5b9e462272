/*
 * Wraps a download-screen banner ad so that it loads only when the feature gate allows it. It
 * builds its banner requests through AdListBuilder with an ad type drawn at random once, and on
 * render it posts an AdLoadedEvent.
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
import app.config.getUserInfoByType
import app.events.AdLoadedEvent
import app.resids.DimenIds
import app.resids.MenuIds
import app.update.notification.FeatureGate
import java.util.Random

object DownloadBannerAd : NativeAdHolder() {

    /**
     * Zero means no type has been drawn yet. getAdRequests fills it on its first call.
     */
    private var adType = 0

    override fun loadAd(context: Context) {
    }

    override fun load(activity: Activity) {
        // When the gate is off, the inherited load never runs, so no request is made.
        if (!FeatureGate.isEnabled(activity)) {
            return
        }
        super.load(activity)
    }

    override fun renderView(view: View) {
        val bus = EventBus.getDefault()
        bus.post(AdLoadedEvent(11))
    }

    override fun onAdShown(context: Context, view: View) {
    }

    override fun getStatusMessage(context: Context): String {
        // When the force-show gate passes, the status message is empty.
        if (AdForceShowGate.shouldShow(context)) return ""
        return "DownloadNBanner"
    }

    override fun getAdRequests(activity: Activity): ArrayList<AdItem> {
        // The draw happens once, and later calls reuse it as long as the chosen id is nonzero. For
        // example, with a rate of 30, a roll of 12.5 picks TYPE_PRIMARY and a roll of 64.0 picks
        // TYPE_SECONDARY.
        if (adType == 0) {
            adType = if (Random().nextDouble() * 100 < FeatureGate.getRate(activity)) {
                MenuIds.TYPE_PRIMARY
            } else {
                MenuIds.TYPE_SECONDARY
            }
        }

        return AdListBuilder.createBannerAdsByCountry(
            activity, adType, getUserInfoByType(activity, 1),
            48f, DimenIds.AD_COUNT
        )
    }
}
