/*
 * A lazily created singleton for the main native slot. Its loading is delegated to the base
 * NativeAdHolder only when FeatureGate allows it. It requests MREC ads, and it posts an
 * AdLoadedEvent with code 2 on the default EventBus when a view is rendered.
 */
package ads.format;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ads.preload.NativeAdHolder;

import app.ads.config.AdForceShowGate;
import app.config.LinkOpener;
import app.resids.DimenIds;
import app.resids.MenuIds;
import app.update.notification.FeatureGate;

import ads.config.AdListBuilder;
import ads.model.AdItem;
import org.greenrobot.eventbus.EventBus;
import app.events.AdLoadedEvent;

/**
 * 메인 네이티브 광고
 * 
 * FeatureGate 조건을 만족할 때만 로드한다.
 */
public class MainNativeAd extends NativeAdHolder {

    private static MainNativeAd instance;

    /**
     * Synchronized lazy creation, so all callers share the same instance.
     */
    public static synchronized MainNativeAd getInstance() {
        if (instance == null) {
            instance = new MainNativeAd();
        }
        return instance;
    }

    @Override
    public void loadAd(Context context) {}

    @Override
    public void load(Activity activity) {
        // When the gate refuses, the method returns with nothing loaded and no log.
        if (FeatureGate.isAllowed(activity)) {
            super.load(activity);
        }
    }

    @Override
    public void renderView(View view) {
        EventBus.getDefault().post(new AdLoadedEvent(2));
    }

    @Override
    public void onAdShown(Context context, View adView) {}

    @Override
    public String getStatusMessage(Context context) {
        // Returns an empty status when AdForceShowGate says to show, and the slot name otherwise.
        return AdForceShowGate.shouldShow(context) ? "" : "MainNativeAd";
    }

    @Override
    public ArrayList<AdItem> getAdRequests(Activity context) {
        // The request list is built from the AD_TYPE_A menu type, the user info of type 1, and a
        // size of 48.
        return AdListBuilder.createMrecAds(context, MenuIds.AD_TYPE_A,
                LinkOpener.getUserInfoByType(context, 1), 48.0F, DimenIds.AD_DIMEN);
    }
}
