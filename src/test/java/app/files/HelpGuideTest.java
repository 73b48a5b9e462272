/*
 * Builds the help guide's pager by hand in a bare activity and walks it. Each of the four pages
 * must become the current item in turn and show its one-based number. Clicking its action button
 * must move the pager on, until the last click finishes the host.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.supprot.design.widgit.view.MyViewPager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import adapter.DownloadLauncher;
import app.resids.IdIds;
import res.IdResources;
import resids.LayoutIds;

/**
 * HelpActivity ends the process in its guards under a test, so its guide is built here the way its
 * onCreate builds it after them: the help layout, four guide pages in the pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpGuideTest {

    @Test
    public void guidePagesThroughToTheEnd() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(LayoutIds.activity_help);
        MyViewPager pager = host.findViewById(IdIds.view_pager);
        ArrayList<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            GuidePageFragment page = GuidePageFragment.newInstance(i);
            // Each page gets its own index and the pager it sits in, which its button needs in
            // order to move the pager on.
            page.setup(i, pager);
            pages.add(page);
        }
        pager.setAdapter(new DownloadLauncher(host.getSupportFragmentManager(), pages));
        pager.setOffscreenPageLimit(2);
        // Idling commits the adapter's fragment work, so each page's getView() is non-null by the
        // time the loop reads it.
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 4; i++) {
            assertEquals(i, pager.getCurrentItem());
            TextView number = pages.get(i).getView().findViewById(IdResources.pageNumber);
            // Page index i shows i + 1, so the first page reads "1" and the fourth reads "4".
            assertEquals(String.valueOf(i + 1), number.getText().toString());
            pages.get(i).getView().findViewById(IdResources.actionButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fourth click has no page to advance to, and the test expects it to finish the host
        // instead.
        assertTrue(host.isFinishing());
    }
}
