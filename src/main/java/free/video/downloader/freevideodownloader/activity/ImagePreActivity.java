/*
 * Adapts a base image preview screen: after two integrity checks it sets up the screen, reports
 * that setting a wallpaper needs an ad, sends reward ad loading and showing to InAppReviewManager,
 * and leaves the wallpaper change to WallpaperHelper.
 */
package free.video.downloader.freevideodownloader.activity;

import app.config.LinkOpener;

import app.wallpaper.WallpaperHelper;

import android.os.Bundle;
import android.supprot.design.widgit.vo.Record;

import androidx.core.app.BaseImagePreActivity;

import app.update.notification.FeatureGate;

import ads.preload.InAppReviewManager;

import app.listener.StateListener;

import app.integrity.AppIntegrityGuard;

import resource.ResourceGuard;

import app.resids.DimenIds;

import ads.config.AdListBuilder;

public class ImagePreActivity extends BaseImagePreActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both integrity checks run after super.onCreate and before setUpScreen().
        super.onCreate(savedInstanceState);
        AppIntegrityGuard.verify(this);
        ResourceGuard.verifyIntegrity(this);
        setUpScreen();
    }

    @Override
    public boolean wallpaperNeedsAd() {
        return true;
    }

    @Override
    public void loadRewardAd() {

        // Reward ads are requested only when FeatureGate.isEnabled is true; otherwise this method
        // does nothing.
        if (FeatureGate.isEnabled(this)) {
            InAppReviewManager.getInstance().showAd(this,
                    AdListBuilder.createRewardAds(this, LinkOpener.getUserInfoByType(this, 2), DimenIds.adSize));
        }

    }
    @Override
    public void showRewardAd(StateListener stateListener) {

        // Passes the listener to InAppReviewManager.preload; nothing is shown directly from here.
        InAppReviewManager.getInstance().preload(this, stateListener);

    }

    @Override
    public void setWallpaper(Record record) {
        // The third argument is passed as null.
        WallpaperHelper.setWallpaper(this, record, null);
    }

}
