/*
 * Runs FunnyAdActivity and drives its ad container by content description. Each of three rounds
 * checks that the screen is still open and shows a view described as "Ad". It then clicks the view
 * described as "Close" and idles the main looper so the next ad, or the finish, can happen. After
 * the third close without any click on an ad, the screen must be finishing.
 */
package free.video.downloader.freevideodownloader.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import free.video.downloader.freevideodownloader.R;

@RunWith(RobolectricTestRunner.class)
public class FunnyAdActivityTest {

    /**
     * Returns the first view under the container whose content description contains the text, or
     * null when none matches.
     */
    private static View find(FrameLayout container, String description) {
        ArrayList<View> found = new ArrayList<>();
        container.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void showsAdsAndFinishesAfterThreeClosesWithoutAClick() {
        FunnyAdActivity activity = Robolectric.buildActivity(FunnyAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = activity.findViewById(R.id.ly_funny_ad);
        for (int i = 0; i < 3; i++) {
            assertFalse(activity.isFinishing());
            assertNotNull("an ad is shown", find(container, "Ad"));
            find(container, "Close").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
