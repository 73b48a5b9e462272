package free.video.downloader.freevideodownloader.activity;

import app.config.LinkOpener;

import app.wallpaper.WallpaperHelper;

import android.os.Bundle;
import android.supprot.design.widgit.vo.Record;

import androidx.core.app.uu3c5u3bc_2;

import app.update.notification.FeatureGate;

import ads.preload.InAppReviewManager;

import app.listener.StateListener;

import app.integrity.AppIntegrityGuard;

import resource.ResourceGuard;

import app.resids.DimenIds;

import ads.config.AdListBuilder;

public class ImagePreActivity extends uu3c5u3bc_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both integrity checks run after super.onCreate and before uuυUμu().
        super.onCreate(savedInstanceState);
        AppIntegrityGuard.verify(this);
        ResourceGuard.verifyIntegrity(this);
        uuυUμu();
    }

    @Override
    public boolean uU() {
        return true;
    }

    @Override
    public void μUμυ() {

        // The reward ad is only shown when the feature gate is on; otherwise this does nothing.
        if (FeatureGate.isEnabled(this)) {
            InAppReviewManager.getInstance().showAd(this,
                    AdListBuilder.createRewardAds(this, LinkOpener.getUserInfoByType(this, 2), DimenIds.adSize));
        }

    }
    @Override
    public void μuuUμu(StateListener stateListener) {

        InAppReviewManager.getInstance().preload(this, stateListener);

    }

    @Override
    public void υu(Record record) {
        // The third argument is always null here.
        WallpaperHelper.setWallpaper(this, record, null);
    }

}
