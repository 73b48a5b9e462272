/*
 * Reads an ad order delivered as a JSON array of strings and turns each entry into a typed request
 * handed to AdRequestQueue, which appends to the caller's list. The four public queue methods all
 * forward their arguments unchanged to the same parser, so the method chosen does not change the
 * outcome. A separate group of helpers adds SDK entries directly. Each helper checks its provider
 * for null and then calls one shared bundle builder, differing only in the adapter class name it
 * passes. The list is changed in place and nothing is returned.
 */
package app.ads.request

import android.content.Context
import app.ads.layout.AdLayoutParams
import ads.model.AdItem
import adproviders.BaseApplication
import adproviders.NativeAdProvider
import adproviders.PlacementKey
import adproviders.SecondaryAdProvider
import app.ads.InMobiInitializer
import app.ads.model.RequestParamsBundle
import pangle.video.PangleSdkInitializer
import splashads.SplashAdProvider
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

    /**
     * Entries are handled in array order, and each is tested against the branches from top to
     * bottom. Only the first matching branch runs, and an entry matching none is skipped. Each
     * branch passes a replaced form of the entry to the request constructor and the raw entry as
     * the order key.
     */
    private fun parseAdOrder(context: Context, list: ArrayList<AdItem>, serverOrder: String, appId: String, adParam: AdLayoutParams) {
        try {
            // If serverOrder is not a valid JSON array, this line throws and nothing is added;
            // "[]" gives a count of zero and also adds nothing.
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
            // The exception is logged and swallowed, so entries queued before a bad element stay
            // in the list and the rest of the array is skipped.
            e.printStackTrace()
        }
    }

    private fun addSdkRequest(list: ArrayList<AdItem>, adapter: String, id: String?, orderKey: String, adParam: AdLayoutParams?) {
        // The id may be null and is passed to the bundle as it is.
        val params = RequestParamsBundle(id)
        if (adParam != null) {
            // When adParam is present, ad_type is always stored, while layout_id is stored only
            // when non-zero; adType 2 with layoutId 0 yields ad_type 2 alone. Unlike the account
            // builder, adParam is neither reset nor cleared here.
            params.bundle.putInt("ad_type", adParam.adType)
            if (adParam.layoutId != 0) {
                params.bundle.putInt("layout_id", adParam.layoutId)
            }
        }
        // orderKey becomes the AdItem's second argument.
        list.add(AdItem(adapter, orderKey, params))
    }

    /** The SDK (InMobi) native ad of a banner list; nothing without a source. */
    @JvmStatic
    fun addSdkAds(list: ArrayList<AdItem>, source: BaseApplication?, orderKey: String, adParam: AdLayoutParams?) {
        // The provider's id and InMobiInitializer.wrapperClassName go to addSdkRequest; the three
        // helpers below follow the same pattern with other adapter names.
        if (source != null) addSdkRequest(list, InMobiInitializer.wrapperClassName, source.id, orderKey, adParam)
    }

    /** The SDK (Pangle) layout ad of a banner list. */
    @JvmStatic
    fun addSdkLayoutAds(list: ArrayList<AdItem>, source: SplashAdProvider?, orderKey: String, adParam: AdLayoutParams?) {
        // A null source adds nothing; otherwise the entry uses
        // PangleSdkInitializer.adapterClassName.
        if (source != null) addSdkRequest(list, PangleSdkInitializer.adapterClassName, source.id, orderKey, adParam)
    }

    /** The SDK (InMobi) simple native ad of an offer list. */
    @JvmStatic
    fun addSdkSimpleAds(list: ArrayList<AdItem>, source: NativeAdProvider?, orderKey: String, adParam: AdLayoutParams?) {
        // A null source adds nothing; the adapter is InMobiInitializer.serializerClassName, the
        // same name AccountRequestBuilder.addLayoutAccountRequest uses.
        if (source != null) addSdkRequest(list, InMobiInitializer.serializerClassName, source.id, orderKey, adParam)
    }

    /** The SDK (Pangle) full-screen ad of a splash list. */
    @JvmStatic
    fun addSdkPlacementAds(list: ArrayList<AdItem>, source: SecondaryAdProvider?, orderKey: String, placementKey: PlacementKey?, adParam: AdLayoutParams?) {
        // A null source adds nothing; otherwise the entry uses
        // PangleSdkInitializer.videoActivityClassName as its adapter.
        if (source != null) addSdkRequest(list, PangleSdkInitializer.videoActivityClassName, source.id, orderKey, adParam)
    }
}
