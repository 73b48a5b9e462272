/*
 * Shows a four-page guide that can be swiped, built from GuidePageFragment pages that are each
 * told their index and the shared pager. Closing the screen first shows an interstitial when one
 * is ready and loaded.
 */
package free.video.downloader.freevideodownloader.activity;

import app.resids.IdIds;
import resids.LayoutIds;

import android.os.Bundle;
import android.supprot.design.widgit.view.MyViewPager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import adapter.DownloadLauncher;

import app.files.GuidePageFragment;

import app.security.SignatureChecker;

import app.guard.SignatureGuard;

import app.listener.StateListener;

import ads.preload.InterstitialAdManager;


public class HelpActivity extends BasePermissionActivity {
    public MyViewPager viewPager;

    @Override
    public void finish() {
        // When an ad is available, the real finish waits until the ad is shown or hidden;
        // otherwise the screen closes at once.
        if (InterstitialAdManager.getInstance().isAdReady(this) && InterstitialAdManager.getInstance().hasLoadedAd()) {
            InterstitialAdManager.getInstance().show(this, new StateListener() {
                @Override
                public void onShown() {
                    // Calls the superclass finish directly, skipping this override, so no second
                    // ad is requested.
                    HelpActivity.super.finish();
                }

                @Override
                public void onVisibilityChanged(boolean shown) {
                    if (!shown) {
                        HelpActivity.super.finish();
                    }
                }
            });
        } else {
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SignatureChecker.verify(this);
        SignatureGuard.verifyIntegrity(this);
        setContentView(LayoutIds.activity_help);
        edgeToEdge(findViewById(IdIds.help_root));
        viewPager = findViewById(IdIds.view_pager);
        ArrayList<Fragment> pages = new ArrayList<>();
        GuidePageFragment pageFragment = GuidePageFragment.newInstance(0);
        // Each page gets its index and the pager before it is added; the indices run from 0 to 3
        // in list order.
        pageFragment.setup(0, viewPager);
        pages.add(pageFragment);
        GuidePageFragment pageFragment2 = GuidePageFragment.newInstance(1);
        pageFragment2.setup(1, viewPager);
        pages.add(pageFragment2);
        GuidePageFragment pageFragment3 = GuidePageFragment.newInstance(2);
        pageFragment3.setup(2, viewPager);
        pages.add(pageFragment3);
        GuidePageFragment pageFragment4 = GuidePageFragment.newInstance(3);
        pageFragment4.setup(3, viewPager);
        pages.add(pageFragment4);
        viewPager.setAdapter(new DownloadLauncher(getSupportFragmentManager(), pages));
        viewPager.setEnableScroll(true);
        // A limit of 2 keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
    }
}
