/*
 * A lazily created singleton for the webview banner. The base loading runs only when the counter
 * from ConfigUtils is above the limit from AppUtils2 and the screen is not in landscape. showAd
 * repeats only the counter check, and the requests are video ads built with the user info of type
 * 1.
 */
package ads.format;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import ads.preload.NativeAdHolder;

import app.ads.config.AdForceShowGate;
import app.config.AppUtils2;
import app.config.ConfigUtils;
import app.config.LinkOpener;
import app.resids.DimenIds;

import ads.config.AdListBuilder;
import ads.model.AdItem;
import org.greenrobot.eventbus.EventBus;
import app.events.AdLoadedEvent;

/**
 * 웹뷰 배너 광고
 * 
 * 카운트가 기준 이하이면 로드·표시하지 않고, 가로 모드에서는 로드하지 않는다.
 */
public class WebviewBannerAd extends NativeAdHolder {

    private static WebviewBannerAd instance;

    /**
     * Synchronized so that the first concurrent callers share one instance.
     */
    public static synchronized WebviewBannerAd getInstance() {
        if (instance == null) {
            instance = new WebviewBannerAd();
        }
        return instance;
    }

    @Override
    public void loadAd(Context context) {}

    /**
     * Synchronized on the shared singleton, so overlapping load calls run one at a time.
     */
    @Override
    public synchronized void load(Activity context) {
        // The counter must be strictly above the limit. For example, a count of 5 with a limit of
        // 5 stops here, while a count of 6 goes on.
        if (ConfigUtils.getCount(context) <= AppUtils2.getLimit(context)) {
            return;
        }
        // Only landscape is skipped; portrait or an undefined orientation goes on to load.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        super.load(context);
    }

    @Override
    public void renderView(View view) {
        EventBus.getDefault().post(new AdLoadedEvent(8));
    }

    @Override
    public void onAdShown(Context context, View adView) {}

    @Override
    public boolean showAd(Activity activity, ViewGroup container) {
        // Orientation is not checked here, so an ad loaded in portrait can still be shown after
        // the screen rotates.
        if (ConfigUtils.getCount(activity) <= AppUtils2.getLimit(activity)) {
            return false;
        }
        return super.showAd(activity, container);
    }

    @Override
    public String getStatusMessage(Context context) {
        // Returns an empty status when forced showing applies, and the slot name otherwise.
        return AdForceShowGate.shouldShow(context) ? "" : "WebviewBanner";
    }

    @Override
    public ArrayList<AdItem> getAdRequests(Activity context) {
        return AdListBuilder.createVideoAds(context, LinkOpener.getUserInfoByType(context, 1), DimenIds.AD_DIMEN);
    }
}
