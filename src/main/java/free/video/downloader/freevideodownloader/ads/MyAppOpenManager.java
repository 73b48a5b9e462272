/*
 * Replaces the parent's app-open ad with an interstitial picked from two sources, falling back to
 * a loading dialog when neither has an ad ready. It also tracks in a static flag whether the app
 * lifecycle is paused, and skips one showing when the picker flag is set.
 */
package free.video.downloader.freevideodownloader.ads;

import android.app.Activity;
import android.supprot.design.widgit.open_ad.AppOpenManager;

import androidx.fragment.app.BaseApp;
import androidx.lifecycle.LifecycleOwner;

import app.browser.view.MainThread;
import ads.preload.InterstitialAdManager;
import app.picker.model.PickerViewModel;
import app.popup.AdLoadingDialog;
import interstitial.SharedInterstitialAds;

public class MyAppOpenManager extends AppOpenManager {
    /**
     * Set true on pause and false on create and resume. Because it is static, any code can read it
     * without holding this manager.
     */
    public static boolean isAppInBackground = false;
    public MyAppOpenManager(BaseApp mainApplication) {
        super(mainApplication);
    }

    private static void clearSkipFlag() {
        PickerViewModel.succeeded = false;
    }

    @Override
    public void showAdIfAvailable(Activity activity) {
        // While the flag is set no ad is shown. The flag is cleared one second later on the main
        // handler, so only calls inside that window are skipped.
        if (PickerViewModel.succeeded) {
            // Skip this time and reset the flag a moment later
            MainThread.mainHandler
                    .postDelayed(() -> clearSkipFlag(), 1000L);
        } else {
            // The preloaded manager is shown only if it is both ready and available. Otherwise the
            // shared interstitial is tried, and if that is not ready either, the loading dialog is
            // shown.
            if (InterstitialAdManager.getInstance().isAdReady(activity) && InterstitialAdManager.getInstance().isAdAvailable()) {
                InterstitialAdManager.getInstance().show(activity, null);
            } else {
                if (SharedInterstitialAds.getInstance().isAdReady(activity)) {
                    SharedInterstitialAds.getInstance().showAd(activity);
                }else {
                    AdLoadingDialog.INSTANCE.showAdLoadingDialog(activity);
                }
            }
        }

    }
    /**
     * The empty body means the parent's implementation of this call does not run.
     */
    @Override
    public void tryShowAd(Activity activity) {
    }


    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        super.onCreate(lifecycleOwner);
        isAppInBackground = false;
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        super.onPause(lifecycleOwner);
        isAppInBackground = true;
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        super.onResume(lifecycleOwner);
        isAppInBackground = false;
    }

}
