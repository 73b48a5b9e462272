/*
 * Covers two screens under a plain Application. The first is the video-site grid, whose first tile
 * must open its site inside this app and close the grid. The second is the Twitter help guide, a
 * three-page pager whose action button moves to the next page and closes the guide on the last
 * one. A third test recreates the guide to check that the restored page fragments keep their step
 * numbers and that their buttons still page on.
 */
package free.video.downloader.freevideodownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.supprot.design.widgit.view.MyViewPager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import free.video.downloader.freevideodownloader.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoSitesAndGuideTest {

    @Test
    public void siteTapHandsTheBrowserItsUrl() {
        VideoSiteActivity screen = Robolectric.buildActivity(VideoSiteActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.grid_view);
        // Seven sites in the grid; only position 0 is tapped, and its URL is checked.
        assertEquals(7, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://m.facebook.com/watch/", open.getDataString());
        // The view intent is limited to this app's package, so the site opens in this app and not
        // in another browser.
        assertEquals(screen.getPackageName(), open.getPackage());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void twitterGuidePagesThroughAndCloses() {
        TwitterHelpActivity guide = Robolectric.buildActivity(TwitterHelpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyViewPager pager = guide.viewPager;
        assertEquals(3, pager.getAdapter().getCount());

        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            // Takes the page's fragment by index from the fragment manager, which matches the page
            // only as long as fragments were added in page order.
            guide.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.guide_action).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The click on the last page leaves the pager on page 2 and finishes the guide instead.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void twitterGuideRecreatedKeepsItsStepsAndPagesOn() {
        ActivityController<TwitterHelpActivity> controller = Robolectric.buildActivity(TwitterHelpActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        TwitterHelpActivity guide = controller.get();
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // these tags find the restored fragments of pages 0 and 1.
        String tag = "android:switcher:" + R.id.viewpager + ":";
        TextView step = guide.getSupportFragmentManager().findFragmentByTag(tag + 1).getView().findViewById(R.id.guide_step);
        // Page 1 shows step "2": the step number is the position plus one, and it is kept through
        // recreation.
        assertEquals("2", step.getText().toString());

        guide.getSupportFragmentManager().findFragmentByTag(tag + 0).getView().findViewById(R.id.guide_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, guide.viewPager.getCurrentItem());
    }
}
