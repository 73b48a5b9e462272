/*
 * Tests the quit card from both ends. The first test fakes storage stats and two videos, then
 * leaves the browser screen to open the card and checks the junk and free-space totals. It selects
 * and deletes the newer video through the clean screen, hands the result back to the card and
 * leaves through its exit button. The second test fills the browser history with two entries and
 * clears it from the history screen. Intents and results between screens are passed by hand,
 * because Robolectric only records started activities and does not run them.
 */
package ltd.sd.quit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ltd.sd.MainLooper.idle;
import static ltd.sd.MainLooper.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.VideoFile;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import browser.BrowserWebView;
import free.video.downloader.activity.MainTabsActivity;
import ltd.sd.quit.activity.QcCleanSelectionActivity;
import ltd.sd.quit.activity.QcHistoryActivity;
import ltd.sd.quit.activity.QcQuitCardActivity;
import unnamed.IdRes;
import unnamed.QuitCardListener;

@RunWith(RobolectricTestRunner.class)
public class QuitCardTest {

    @Test
    public void cardShowsJunkSizeAndCleanDeletesChosenVideo() throws Exception {
        // Turns on legacy external storage so plain file paths under the external storage
        // directory can be used.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // 1000 blocks in all, 300 free and 250 available; the free-space line shows the 250
        // available blocks times ShadowStatFs.BLOCK_SIZE.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // 3000 and 5000 bytes; the chosen file has the later modified time, which puts it first in
        // the clean list.
        File kept = write(new File(movies, "kept.mp4"), 3000, 1_000_000L);
        File chosen = write(new File(movies, "chosen.mp4"), 5000, 2_000_000L);
        // Leaving the browser screen: back with no page to go back to opens the quit card.
        Activity host = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        host.onBackPressed();
        Intent cardIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(QcQuitCardActivity.class.getName(), cardIntent.getComponent().getClassName());

        ActivityController<QcQuitCardActivity> card = Robolectric.buildActivity(QcQuitCardActivity.class, cardIntent).setup();
        TextView total = card.get().findViewById(IdRes.totalSizeId);
        // The total is filled in asynchronously; waitFor idles the looper until some text appears.
        waitFor(() -> total.getText().length() > 0);
        // 8000 bytes is both videos together: 3000 + 5000.
        assertEquals(Formatter.formatFileSize(host, 8000), total.getText().toString());
        assertEquals("Free space: " + Formatter.formatFileSize(host, 250L * ShadowStatFs.BLOCK_SIZE),
                ((TextView) card.get().findViewById(IdRes.freeSpaceId)).getText().toString());

        // A one-element array, so the anonymous listener can count its calls.
        int[] cleanedCalls = {0};
        // Set on the static field before the clean screen runs, so the deletion report reaches
        // this listener.
        QcQuitCardActivity.quitCardListener = new QuitCardListener(host) {
            @Override
            public void onVideosCleaned(ArrayList<VideoFile> files) {
                cleanedCalls[0]++;
            }
        };
        card.get().findViewById(IdRes.junkSizeId).performClick();
        // The tap on the card only records the intent; the clean screen is built from it here.
        Intent cleanIntent = shadowOf(card.get()).getNextStartedActivity();
        QcCleanSelectionActivity clean = Robolectric.buildActivity(QcCleanSelectionActivity.class, cleanIntent).setup().get();
        RecyclerView list = clean.findViewById(IdRes.videoListId);
        // Runs pending work so the list binds its rows before a view holder is fetched.
        idle();
        // date header first, then the newer video: the chosen one
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        clean.findViewById(IdRes.deleteId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deletion finishes off the main thread; polling stops once the file is gone.
        waitFor(() -> !chosen.exists());
        // the loading dialog goes once the deletion is done; only then does the screen report
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, cleanedCalls[0]);
        // Only the chosen file is deleted; the other video stays.
        assertTrue(kept.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(clean).getResultCode());

        // Robolectric does not deliver results by itself, so the clean screen's result is passed
        // to the card here.
        shadowOf(card.get()).receiveResult(cleanIntent, Activity.RESULT_OK, shadowOf(clean).getResultIntent());
        // The total drops from 8000 to 3000, the size of the kept video.
        waitFor(() -> total.getText().toString().equals(Formatter.formatFileSize(host, 3000)));
        TextView toastText = (TextView) ShadowToast.getLatestToast().getView();
        // The toast names the 5000 bytes that were freed.
        assertTrue(toastText.getText().toString().contains(Formatter.formatFileSize(host, 5000)));

        card.get().findViewById(IdRes.exitButtonId).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void historyScreenClearsHistory() {
        // A plain Activity as host, so the history screen finishing can be told apart from the
        // host finishing.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserWebView.getInstance().add(host, "One", "https://one.example/");
        BrowserWebView.getInstance().add(host, "Two", "https://two.example/");
        QcQuitCardActivity.quitCardListener = new QuitCardListener(host);

        QcHistoryActivity history = Robolectric.buildActivity(QcHistoryActivity.class).setup().get();
        ListView list = history.findViewById(IdRes.historyListId);
        // Two rows, one for each entry added above.
        assertEquals(2, list.getAdapter().getCount());
        history.findViewById(IdRes.clearButtonId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, list.getAdapter().getCount());
        assertTrue(BrowserWebView.getInstance().getAll(host).isEmpty());
        // The result reports how many entries were cleared: 2.
        assertEquals(2, shadowOf(history).getResultIntent().getIntExtra("cleanHistoryCount", 0));
        assertTrue(history.isFinishing());
        // Clearing finishes only the history screen, not the host.
        assertFalse(host.isFinishing());
    }

    /**
     * Fills the file with size zero bytes so its length is exact, then sets its modified time to
     * order it against the other files.
     */
    private static File write(File file, int size, long modified) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }
}
