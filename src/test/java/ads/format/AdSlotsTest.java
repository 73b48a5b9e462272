/*
 * Checks under Robolectric that the download banner and the main native ad each fill their slot
 * with a view described as Ad once loaded. It then checks that, after IabLife finds a remove-ads
 * purchase on a later start, the banner holds no ad and the native slot refuses to show.
 */
package ads.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.android.billingclient.api.PaidStore;

import app.remote.JsonConfig;
import free.video.downloader.freevideodownloader.life.IabLife;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AdSlotsTest {

    @After
    public void tearDown() {
        // Paid state is kept in PaidStore across tests, so it is cleared after each one.
        PaidStore.clear();
    }

    @Test
    public void filesListAndHomeSlotsShowTheStandInAdAndStayEmptyOncePaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both flags are on so that both ads try to load.
        JsonConfig.store(activity, "{\"reward_ads_enabled\":true,\"main_native_enabled\":true}");

        DownloadBannerAd.INSTANCE.load(activity);
        MainNativeAd.getInstance().load(activity);
        // Idling the main looper runs the work the loads queued, so isLoaded can be checked
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainNativeAd.getInstance().isLoaded());

        LinearLayout listSlot = new LinearLayout(activity);
        FrameLayout homeSlot = new FrameLayout(activity);
        assertTrue(DownloadBannerAd.INSTANCE.showAd(activity, listSlot));
        assertTrue(MainNativeAd.getInstance().showAd(activity, homeSlot));
        assertEquals("Ad", listSlot.getChildAt(0).getContentDescription());
        assertEquals("Ad", homeSlot.getChildAt(0).getContentDescription());

        // the remove-ads purchase is found at the next start: nothing loads or shows any more
        DownloadBannerAd.INSTANCE.destroy(activity);
        PaidStore.markPaid("free.video.downloader.freevideodownloader.removeads");
        // The listener does nothing; onCreate alone runs the purchase check that sees the product
        // marked paid above.
        new IabLife(activity, new IabLife.PurchaseListener() {
            public void onPurchaseDetected() { }
            public void onAdsRemoved() { }
            public void onPurchaseConfirmed() { }
        }).onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadBannerAd.INSTANCE.load(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The banner was loaded again after the check but holds nothing, and the native ad, loaded
        // before the purchase, is still refused.
        assertFalse(DownloadBannerAd.INSTANCE.hasAd());
        assertFalse(MainNativeAd.getInstance().showAd(activity, homeSlot));
    }
}
