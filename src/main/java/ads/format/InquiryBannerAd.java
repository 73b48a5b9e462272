/*
 * A lazily created singleton that fills the InquiryBanner slot by overriding the hooks of
 * NativeAdHolder. loadAd switches on a flag in SettingsStore and saves it, and getAdRequests reads
 * that same flag, so once loadAd has run, every later request list uses AD_TYPE_A.
 */
package ads.format;

import java.util.ArrayList;
import java.util.Random;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ads.preload.NativeAdHolder;

import app.ads.config.AdForceShowGate;
import app.config.LinkOpener;
import app.config.SettingsStore;
import app.resids.DimenIds;
import app.resids.MenuIds;
import app.update.notification.FeatureGate;

import ads.config.AdListBuilder;
import ads.model.AdItem;
import org.greenrobot.eventbus.EventBus;
import app.events.AdLoadedEvent;

/**
 * InquiryBanner 광고
 * 
 * 설정이 꺼져 있으면 롤아웃 비율에 따라 광고 유형을 무작위로 고른다.
 */
public class InquiryBannerAd extends NativeAdHolder {

    private static InquiryBannerAd instance;

    /**
     * Synchronized so that two threads calling this for the first time still share a single
     * instance.
     */
    public static synchronized InquiryBannerAd getInstance() {
        if (instance == null) {
            instance = new InquiryBannerAd();
        }
        return instance;
    }

    @Override
    public void loadAd(Context context) {
        // The flag is set before the save so the stored settings hold the new value.
        SettingsStore.getInstance(context).setEnabled(true);
        SettingsStore.getInstance(context).saveToStorage(context);
    }

    @Override
    public void renderView(View view) {
        EventBus.getDefault().post(new AdLoadedEvent(9));
    }

    @Override
    public void onAdShown(Context context, View adView) {
    }

    @Override
    public String getStatusMessage(Context context) {
        // Returns an empty string when AdForceShowGate allows showing, and the slot name
        // otherwise.
        return AdForceShowGate.shouldShow(context) ? "" : "InquiryBanner";
    }

    @Override
    public ArrayList<AdItem> getAdRequests(Activity context) {
        // With the flag off, a fresh draw in [0, 100) is made on each call, and AD_TYPE_B is
        // chosen when it falls below the rollout percent. For example, with rollout 30, a draw of
        // 12.5 gives B and a draw of 45 gives A; a rollout of 0 always gives A.
        return AdListBuilder.createAdList(context,
                SettingsStore.getInstance(context).isEnabled() ? MenuIds.AD_TYPE_A
                : new Random().nextDouble() * 100.0 < FeatureGate.getRolloutPercent(context)
                ? MenuIds.AD_TYPE_B : MenuIds.AD_TYPE_A, LinkOpener.getUserInfoByType(context, 1),
                48.0F, DimenIds.AD_DIMEN);
    }
}
