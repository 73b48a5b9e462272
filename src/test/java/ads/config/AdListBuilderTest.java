/*
 * Runs under Robolectric to check the native ad list. BrowserApp.listNativeAds follows the
 * native_ads_enabled flag stored through JsonConfig. AdListBuilder.createNativeAds returns an
 * empty list while the expiry_time integer resource lies ahead of the current time, and five items
 * otherwise.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ads.model.AdItem;
import app.remote.JsonConfig;
import app.resids.DimenIds;
import free.video.downloader.app.BrowserApp;
import free.video.downloader.freevideodownloader.R;
import pangle.video.PangleSdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class AdListBuilderTest {

    @Test
    public void appBuildsTheNativeListOfItsChannel() {
        BrowserApp app = (BrowserApp) RuntimeEnvironment.getApplication();
        // The same user_info_2 value is stored both times, so only native_ads_enabled differs
        // between the two reads.
        JsonConfig.store(app, "{\"native_ads_enabled\":false,\"user_info_2\":\"[]\"}");
        assertTrue(app.listNativeAds().isEmpty());

        JsonConfig.store(app, "{\"native_ads_enabled\":true,\"user_info_2\":\"[]\"}");
        ArrayList<AdItem> list = app.listNativeAds();
        // two MREC units, the Pangle layout source, the reward request and the last MREC unit, in
        // the order the list is built (the sources carry no names the channel's order sorts by)
        assertEquals(5, list.size());
        assertEquals("admob_mrec", list.get(0).getAdapter());
        assertEquals("admob_mrec", list.get(1).getAdapter());
        assertEquals(PangleSdkInitializer.adapterClassName, list.get(2).getAdapter());
        assertEquals("reward", list.get(3).getAdapter());
        assertEquals("admob_mrec", list.get(4).getAdapter());
    }

    @Test
    public void listIsEmptyWhileTheExpiryTimeIsAhead() {
        final Context app = RuntimeEnvironment.getApplication();
        final Resources base = app.getResources();
        // Current milliseconds over 10000, plus 100000: with the clock near 1.7e12 ms this is
        // about 170,100,000, well inside int range, so the cast does not overflow.
        final int ahead = (int) (System.currentTimeMillis() / 10000L + 100000L);
        // Only expiry_time is overridden; every other integer falls through to the real resources.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getInteger(int id) {
                return id == R.integer.expiry_time ? ahead : super.getInteger(id);
            }
        };
        // Wraps the application so createNativeAds sees the changed resources, while all other
        // calls reach the real app.
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        assertTrue(AdListBuilder.createNativeAds(context, "", DimenIds.nativeAdDimen).isEmpty());
        // The unwrapped application with the same arguments still yields five items, so only the
        // expiry value emptied the first list.
        assertEquals(5, AdListBuilder.createNativeAds(app, "", DimenIds.nativeAdDimen).size());
    }
}
