package free.video.downloader.activity;

import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Temporary probe (helper "events"): where the launcher reads resource id 0. */
@RunWith(RobolectricTestRunner.class)
public class TmpEventsProbeTest {
    @Test
    public void probe() {
        final PrintStream err = System.err;
        System.setErr(new PrintStream(err) {
            @Override
            public void println(String x) {
                super.println(x);
                if (x != null && x.contains("Invalid ID")) new Throwable("PROBE").printStackTrace(err);
            }
            @Override
            public PrintStream printf(String f, Object... a) {
                if (f != null && f.contains("Invalid ID")) new Throwable("PROBE").printStackTrace(err);
                return super.printf(f, a);
            }
            @Override
            public PrintStream format(String f, Object... a) {
                if (f != null && f.contains("Invalid ID")) new Throwable("PROBE").printStackTrace(err);
                return super.format(f, a);
            }
        });
        try {
            android.content.Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Robolectric.buildActivity(MainTabsActivity.class, launch).setup();
            ShadowLooper.idleMainLooper();
        } finally {
            System.setErr(err);
        }
    }
}
