/*
 * Puts three statuses and a .nomedia file into the WhatsApp status folder before each test, then
 * drives the status saver. The saver is reached from the browser menu when the config allows it.
 * It lists the three media files newest first, saves the selected ones, opens a preview that can
 * share a tapped image, and opens a help page from its menu. Grid items exist only after the
 * RecyclerView is laid out, so tests call layout before fetching view holders. waitFor polls the
 * looper while the folder is scanned.
 */
package ltd.sd.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ltd.sd.MainLooper.idle;
import static ltd.sd.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.supprot.design.widgit.vo.Record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.remote.JsonConfig;
import app.resids.IdIds;
import free.video.downloader.activity.MainTabsActivity;
import free.video.downloader.freevideodownloader.R;
import free.video.downloader.status.ShowWaActivity;
import ltd.sd.status.activity.StatusImagePreActivity;
import ltd.sd.status.activity.StatusSaverActivity;
import ltd.sd.status.activity.StatusSaverHelpActivity;
import unnamed.StorageUtils;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * The status folder, set again before each test.
     */
    private File statuses;

    @Before
    public void putStatuses() throws Exception {
        // The hidden .Statuses folder under external storage, created on the first write.
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // Modified times from 1 000 000 to 4 000 000 ms set the order; the newest file, .nomedia,
        // is not a status.
        write("status-old.jpg", 1_000_000L);
        write("status-clip.mp4", 2_000_000L);
        write("status-new.png", 3_000_000L);
        write(".nomedia", 4_000_000L);
    }

    @Test
    public void listsStatusesAndSavesTheSelectedOnes() throws Exception {
        // The browser's menu offers the status saver when the remote config says so.
        JsonConfig.store(RuntimeEnvironment.getApplication(), "{\"restricted_build\":true}");
        MainTabsActivity browser = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        idle();
        AdapterView<?> menu = browser.findViewById(IdIds.menuGridId);
        // Stays -1 if no entry carries the label; otherwise the loop keeps the last matching
        // position.
        int entry = -1;
        String label = browser.getString(R.string.browser_status_saver);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (shows(menu.getAdapter().getView(i, null, menu), label)) entry = i;
        }
        // Position and id are both the index of the entry.
        menu.performItemClick(null, entry, entry);
        Intent open = shadowOf(browser).getNextStartedActivity();
        assertEquals(ShowWaActivity.class.getName(), open.getComponent().getClassName());

        // ShowWaActivity is built from the menu's intent and used through its StatusSaverActivity
        // type.
        StatusSaverActivity screen = Robolectric.buildActivity(ShowWaActivity.class, open).setup().get();
        RecyclerView grid = screen.findViewById(ViewIds.ID_RECYCLER);
        // Three items, because .nomedia is not listed.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        // Menu item 0 makes taps select items; in the preview test, where it is not pressed, a tap
        // opens the preview instead.
        shadowOf(screen).clickMenuItem(0);
        layout(grid);
        // Positions 0 and 1 are the two newest statuses, status-new.png and status-clip.mp4; the
        // oldest one is not selected.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Menu item 2 saves the selection.
        shadowOf(screen).clickMenuItem(2);

        File saved = StorageUtils.getDir(screen);
        // Saving runs in the background; the "Saved" toast marks its end.
        waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(saved, "status-clip.mp4").exists());
        assertTrue(new File(saved, "status-new.png").exists());
        assertFalse(new File(saved, "status-old.jpg").exists());
    }

    @Test
    public void previewShowsAnImageAndSharesIt() throws Exception {
        StatusSaverActivity screen = Robolectric.buildActivity(ShowWaActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(ViewIds.ID_RECYCLER);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        layout(grid);
        // Position 0 is the newest status, status-new.png.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent previewIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(StatusImagePreActivity.class.getName(), previewIntent.getComponent().getClassName());
        Record record = (Record) previewIntent.getSerializableExtra("record");
        assertEquals("status-new.png", record.getSummary());
        StatusImagePreActivity preview = Robolectric.buildActivity(StatusImagePreActivity.class, previewIntent).setup().get();
        // The preview stays open, which shows it accepted the record from the intent.
        assertFalse(preview.isFinishing());

        preview.findViewById(ViewIds.ID_SHARE).performClick();
        // The share button starts a chooser that holds the send intent under EXTRA_INTENT.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertTrue(stream.getPath().endsWith("status-new.png"));
    }

    @Test
    public void helpPageOpensFromTheMenu() {
        StatusSaverActivity screen = Robolectric.buildActivity(StatusSaverActivity.class).setup().get();
        idle();
        // Rebuilds the options menu so its items exist before one is clicked.
        screen.invalidateOptionsMenu();
        // Menu item 1 opens the help page.
        shadowOf(screen).clickMenuItem(1);
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(StatusSaverHelpActivity.class.getName(), help.getComponent().getClassName());
        StatusSaverHelpActivity page = Robolectric.buildActivity(StatusSaverHelpActivity.class, help).setup().get();
        assertEquals("How to save statuses", page.getSupportActionBar().getTitle().toString());
    }

    /**
     * Each file holds its own name as bytes, so none is empty.
     */
    private void write(String name, long modified) throws Exception {
        statuses.mkdirs();
        File file = new File(statuses, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(modified);
    }

    /**
     * Walks the view tree and returns true if any TextView shows exactly the given text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Measures with zero specs and lays out at 1080 by 1920 so the grid creates and binds its view
     * holders; idle then runs any work this posts.
     */
    private static void layout(RecyclerView grid) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        idle();
    }
}
