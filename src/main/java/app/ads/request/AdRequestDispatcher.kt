package app.ads.request

import android.content.Context
import app.ads.layout.AdLayoutParams
import app.ads.model.AdItem
import app.model.credentials.BannerRequest
import app.model.credentials.FileLocator
import app.model.credentials.InterstitialRequest
import app.model.credentials.NativeRequest
import app.model.credentials.RewardRequest
import app.model.credentials.SplashRequest
import org.json.JSONArray
import org.json.JSONException

/**
 * Parses server-provided ad order JSON and dispatches ad requests to [AdRequestQueue].
 */
object AdRequestDispatcher {

    @JvmStatic
    fun queueBannerAds(context: Context, requestList: ArrayList<AdItem>, serverOrder: String, appId: String, adParam: AdLayoutParams) {
        parseAdOrder(context, requestList, serverOrder, appId, adParam)
    }

    @JvmStatic
    fun queueInterstitialAds(context: Context, requestList: ArrayList<AdItem>, serverOrder: String, appId: String, adParam: AdLayoutParams) {
        parseAdOrder(context, requestList, serverOrder, appId, adParam)
    }

    @JvmStatic
    fun queueNativeAds(context: Context, requestList: ArrayList<AdItem>, serverOrder: String, appId: String, adParam: AdLayoutParams) {
        parseAdOrder(context, requestList, serverOrder, appId, adParam)
    }

    @JvmStatic
    fun queueRewardAds(context: Context, requestList: ArrayList<AdItem>, serverOrder: String, appId: String, adParam: AdLayoutParams) {
        parseAdOrder(context, requestList, serverOrder, appId, adParam)
    }

    private fun parseAdOrder(context: Context, list: ArrayList<AdItem>, serverOrder: String, appId: String, adParam: AdLayoutParams) {
        try {
            val adOrder = JSONArray(serverOrder)
            val count = adOrder.length()
            for (i in 0 until count) {
                val adstring = adOrder.getString(i)
                when {
                    adstring.contains("") -> AdRequestQueue.addBannerRequest(list, BannerRequest(context, appId, adstring.replace("", "")), adParam, adstring)
                    adstring.contains("") -> AdRequestQueue.addInterstitialRequest(list, InterstitialRequest(context, appId, adstring.replace("", "")), adParam, adstring)
                    adstring.contains("") -> AdRequestQueue.addNativeRequest(list, NativeRequest(context, appId, adstring.replace("", "")), adParam, adstring)
                    adstring.contains("") -> AdRequestQueue.addRewardRequest(list, RewardRequest(context, appId, adstring.replace("", "")), adParam, adstring)
                    adstring.contains("") -> AdRequestQueue.addSplashRequest(list, SplashRequest(context, appId, adstring.replace("", "")), adParam, adstring)
                    adstring.contains("") -> AdRequestQueue.addFileLocatorRequest(list, FileLocator(context, appId, adstring.replace("", "")), adParam, adstring)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
