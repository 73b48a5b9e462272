/*
 * Full-screen ad host that loads an ad through AdController into a FrameLayout and closes itself
 * when the ad finishes or is closed, when back is pressed, or when the device turns to landscape.
 * loadAd creates the controller, and on load the controller attaches an AdLoader built by
 * createAdRequestList; that loader's listener records clicks on the controller and counts ad
 * closes. The AdStateManager flag is set to false when loading starts and back to true when the
 * screen leaves through back or destroy. The adLoader field is shared by all these paths and is
 * nulled after destroy, so it is destroyed at most once.
 */
package free.video.downloader.freevideodownloader.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.oblarel.AdLoader;

import free.video.downloader.freevideodownloader.R;

import java.util.List;

import unnamed.ScreenUtils;
import unnamed.AdEventListener;
import unnamed.AdUnitFactory;
import unnamed.NetworkUtils;
import unnamed.AdError;
import unnamed.AdController;
import unnamed.AdListFactory;
import unnamed.AdStatsTracker;
import app.report.ErrorReporter;
import ads.model.AdResult;
import unnamed.AdStateManager;

public class FunnyAdActivity extends AppCompatActivity {

    /**
     * Null until loadAd runs and again after destroy; each use checks for null first.
     */
    private AdController adLoader;
    private FrameLayout adContainer;
    /**
     * Counts ad closes since the last click; reaching the limit from NetworkUtils finishes the
     * screen.
     */
    private int adCloseCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_ad);
        adContainer = findViewById(R.id.ly_funny_ad);
        // loadAd shows the ad in adContainer, so the container must be looked up first.
        loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the flag that loadAd cleared, even when the screen ends without the back key.
        AdStateManager.setAdActive(this, true);
        if (adLoader != null) {
            adLoader.destroy(this);
            adLoader = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adLoader != null) {
                AdStateManager.setAdActive(this, true);
                adLoader.destroy(this);
                adLoader = null;
            }
            // After finishing, the key event is still passed to super.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Close when rotated to landscape
        if (newConfig.orientation == 2) {
            finish();
        }
    }

    public void loadAd() {
        try {
            AdStateManager.setAdActive(this, false);
            // The callback allows 30000 ms (30 seconds) for loading; on success, the load result
            // gets a new ad list from createAdRequestList.
            adLoader = new AdController(this, new AdController.Callback() {
                @Override
                public void onLoaded(AdController.LoadResult result) {
                    result.attach(createAdRequestList());
                }

                @Override
                public void onFailed(AdController.LoadResult result) {
                }

                @Override
                public List<AdResult> getAds() {
                    return null;
                }

                @Override
                public int getTimeoutMillis() {
                    return 30000;
                }
            }, true);
            // Both a user close and the natural end of the ad end this activity.
            adLoader.setOnCloseListener(new AdController.CloseListener() {
                @Override
                public void onClose() {
                    finish();
                }

                @Override
                public void onFinished() {
                    finish();
                }
            });
            // Any exception while building or showing the controller is printed and reported, and
            // the screen stays open with an empty container.
            adLoader.show(adContainer, true);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportException(this, e);
        }
    }

    private AdLoader createAdRequestList() {
        AdLoader requestList = new AdLoader(new AdEventListener() {
            @Override
            public void onAdFailed(Context context, AdError error) {
                Log.e("ad_log", error.toString());
            }

            @Override
            public void onAdClicked(Context context, View view) {
                // A click resets the close counter, so the limit counts only closes since the last
                // click.
                if (adLoader != null) {
                    adLoader.recordClick(view);
                    adCloseCount = 0;
                }
            }

            @Override
            public void onAdClosed(Context context) {
                AdStatsTracker.onAdShown();
                // Example: with a limit of 3, three closes with no click in between finish the
                // screen; a limit of 1 or less finishes it on the first close.
                adCloseCount++;
                if (adCloseCount >= NetworkUtils.getAdLimit(context)) {
                    finish();
                }
            }
        });
        // One ad unit is requested, with width equal to screen width minus 16 times the density,
        // e.g. 1080 − 3 × 16 = 1032 on a density-3 screen.
        requestList.addAll(AdListFactory.createAds(this, AdUnitFactory.create(this, 1),
                ScreenUtils.getScreenWidth(this) - ScreenUtils.getDensity(this) * 16.0f));
        return requestList;
    }
}
