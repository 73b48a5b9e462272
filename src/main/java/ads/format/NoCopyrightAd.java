/*
 * A lazily created singleton for the NoCopyright slot. Users that RemoteConfig marks as old are
 * kept out twice, once in load and again in showAd, and each stop is logged under the ad_log tag.
 * When an ad is shown, onAdShown sets the adOnly flag in RemoteConfig and persists it. Ads are
 * requested per country with AD_TYPE_B.
 */
package ads.format;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ads.preload.NativeAdHolder;

import app.ads.config.AdForceShowGate;
import app.config.LinkOpener;
import app.config.RemoteConfig;
import app.resids.DimenIds;
import app.resids.MenuIds;

import ads.config.AdListBuilder;
import ads.model.AdItem;
import org.greenrobot.eventbus.EventBus;
import app.events.AdLoadedEvent;

/**
 * 저작권 없음(NoCopyright) 광고
 * 
 * 기존 사용자에게는 로드·표시하지 않는다.
 */
public class NoCopyrightAd extends NativeAdHolder {

    private static NoCopyrightAd instance;

    /**
     * Synchronized so that concurrent first calls get one shared instance.
     */
    public static synchronized NoCopyrightAd getInstance() {
        if (instance == null) {
            instance = new NoCopyrightAd();
        }
        return instance;
    }

    @Override
    public void loadAd(Context context) {}

    @Override
    public void load(Activity activity) {
        // The old-user flag is read again on every call, so a change to it takes effect on the
        // next load.
        if (RemoteConfig.getInstance(activity).isOldUser()) {
            Log.e("ad_log", "NoCopyrightAd load stop: old user");
            return;
        }
        super.load(activity);
    }

    @Override
    public void renderView(View view) {
        EventBus.getDefault().post(new AdLoadedEvent(12));
    }

    @Override
    public void onAdShown(Context context, View adView) {
        // The flag is set before it is saved, so the stored config records adOnly as true.
        RemoteConfig.getInstance(context).setAdOnly(true);
        RemoteConfig.getInstance(context).saveToStorage(context);
    }

    @Override
    public boolean showAd(Activity activity, ViewGroup container) {
        // This repeats the load check so that an ad loaded before the user became old is still not
        // shown; in that case false is returned and the base showAd is never called.
        if (RemoteConfig.getInstance(activity).isOldUser()) {
            Log.e("ad_log", "NoCopyrightAd show stop: old user");
            return false;
        }
        return super.showAd(activity, container);
    }

    @Override
    public String getStatusMessage(Context context) {
        // Returns an empty string when forced showing applies, and the slot name otherwise.
        return AdForceShowGate.shouldShow(context) ? "" : "NoCopyrightAd";
    }

    @Override
    public ArrayList<AdItem> getAdRequests(Activity context) {
        // The request list is built per country, using the user info of type 1 and a size of 48.
        return AdListBuilder.createAdListByCountry(context, MenuIds.AD_TYPE_B,
                LinkOpener.getUserInfoByType(context, 1), 48.0F, DimenIds.AD_DIMEN);
    }
}
