/*
 * Checks, under Robolectric, that events reported through EventReporter wait in the tracker kept
 * in TrackerHolder until a batch fills or a log-only report sends them on. Because that tracker is
 * shared, the test flushes it first and counts sent batches from the number read after that flush.
 */
package tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.EventReporter;
import app.util.TrackerHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBatchTest {

    @Test
    public void eventsAreHeldUntilABatchIsFullOrALogOnlyReportFlushesThem() {
        Application app = RuntimeEnvironment.getApplication();
        // The cast fails with ClassCastException if the holder holds any tracker other than a
        // DefaultTracker.
        DefaultTracker tracker = (DefaultTracker) TrackerHolder.tracker;
        tracker.flush(app);
        int batches = tracker.getSentBatches();

        // Starting at 1 stops one short of a full batch: for a BATCH_SIZE of 10 this reports 9
        // events and sends nothing.
        for (int i = 1; i < DefaultTracker.BATCH_SIZE; i++) {
            EventReporter.reportSampled(app, "setting_activity", "click_" + i);
        }
        assertEquals(DefaultTracker.BATCH_SIZE - 1, tracker.getPendingCount());
        assertEquals(batches, tracker.getSentBatches());

        // The batch's last event sends it on.
        EventReporter.reportEvent(app, "bro_page", "page_show");
        assertEquals(0, tracker.getPendingCount());
        assertEquals(batches + 1, tracker.getSentBatches());

        // A multi-value report (a long address sent in pieces) counts as one event.
        StringBuilder url = new StringBuilder("https://video.example/");
        while (url.length() < 250) url.append('a');
        EventReporter.reportTwo(app, url.toString(), "https://other.example/");
        assertEquals(1, tracker.getPendingCount());

        // A log-only report hands on what is waiting.
        EventReporter.reportLogOnly(app, "done");
        assertEquals(0, tracker.getPendingCount());
        assertEquals(batches + 2, tracker.getSentBatches());
    }
}
