/*
 * Tests the shared interstitial holder together with the app-open manager. The first test loads an
 * ad with network use allowed and has the app-open manager show it. It then closes the started
 * AdActivity and checks that the holder marks the ad dismissed and starts pacing from the close.
 * The second test resets pacing and the held ad, lets the app-open manager ask for an ad through
 * its loading dialog, and checks that the ad is shown once it arrives within one simulated second.
 */
package interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ads.config.AdListBuilder;
import app.config.RemoteConfig;
import app.remote.JsonConfig;
import free.video.downloader.app.BrowserApp;
import free.video.downloader.freevideodownloader.ads.MyAppOpenManager;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {

    @Test
    public void appOpenShowsTheSharedInterstitialWhichCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonConfig.store(activity, "{\"network_allowed\":true}");
        SharedInterstitialAds ads = SharedInterstitialAds.getInstance();

        assertTrue(ads.loadAd(activity, AdListBuilder.createFullscreenAds(activity, "", 1, false)));
        // Lets the load finish on the main looper before readiness is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isAdReady(activity));

        // back in the app: the app-open manager puts the loaded interstitial on screen
        new MyAppOpenManager((BrowserApp) RuntimeEnvironment.getApplication()).showAdIfAvailable(activity);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());

        // the user closes the ad
        Robolectric.buildActivity(AdActivity.class, shown).setup().pause().stop().destroy();
        // Runs the dismissal callbacks posted while AdActivity is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isAdDismissed());
        assertFalse(ads.isAdReady(activity));
        // the next full-screen ad is paced from this close
        assertTrue(RemoteConfig.getInstance(activity).getUpdateTime() > 0);
    }

    @Test
    public void appOpenWithTheAdStillLoadingShowsItFromTheLoadingDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JsonConfig.store(activity, "{\"network_allowed\":true}");
        // Singletons can keep state between tests in one Robolectric sandbox, so the pacing time,
        // the held ad and the background flag are reset here.
        RemoteConfig.getInstance(activity).setUpdateTime(0L);
        SharedInterstitialAds.getInstance().dismissAd(activity);
        MyAppOpenManager.isAppInBackground = false;

        // back in the app with no interstitial loaded yet: the loading dialog asks for one
        new MyAppOpenManager((BrowserApp) RuntimeEnvironment.getApplication()).showAdIfAvailable(activity);
        // Advances the looper clock by one second so the delayed work of the loading dialog runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // it came while the app is in front: it goes on screen
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        Robolectric.buildActivity(AdActivity.class, shown).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
