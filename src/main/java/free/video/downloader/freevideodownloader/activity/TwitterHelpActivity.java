/*
 * Three-page guide in a swipeable pager, where each GuideFragment gets its page index, the shared
 * pager and whether the screen was opened from the main page. The bFromMainPage intent extra
 * defaults to false when absent. Pressing back closes the screen and logs an analytics event under
 * "twitter guide".
 */
package free.video.downloader.freevideodownloader.activity;

import android.os.Bundle;
import android.supprot.design.widgit.view.MyViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import free.video.downloader.freevideodownloader.R;

import java.util.ArrayList;

import unnamed.AnalyticsLogger;
import adapter.DownloadLauncher;
import unnamed.GuideFragment;

public class TwitterHelpActivity extends AppCompatActivity {
    public MyViewPager viewPager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after super has started closing the screen.
        AnalyticsLogger.logEvent(this, "twitter guide", "直接关闭");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        boolean fromMainPage = getIntent().getBooleanExtra("bFromMainPage", false);
        ArrayList<Fragment> fragments = new ArrayList();
        GuideFragment s1 = GuideFragment.newInstance(0);
        // Each page's index matches its position in the fragment list given to the adapter.
        s1.setup(0, viewPager);
        s1.setFromMainPage(fromMainPage);
        fragments.add(s1);

        GuideFragment s2 = GuideFragment.newInstance(1);
        s2.setup(1, viewPager);
        s2.setFromMainPage(fromMainPage);
        fragments.add(s2);

        GuideFragment s3 = GuideFragment.newInstance(2);
        s3.setup(2, viewPager);
        s3.setFromMainPage(fromMainPage);
        fragments.add(s3);

        viewPager.setAdapter(new DownloadLauncher(getSupportFragmentManager(), fragments));
        viewPager.setEnableScroll(true);
        // A limit of 2 keeps both neighbours of the middle page alive, so all three pages stay
        // created while swiping.
        viewPager.setOffscreenPageLimit(2);
    }
}
