/*
 * Drives the downloads screen's two pages under Robolectric. Each test seeds records through
 * RecordStore and, where needed, files in a Download folder under the app's files dir. It then
 * hosts the page fragment in a bare AppCompatActivity, lays the list out at a fixed size, and
 * clicks rows, the per-row action sheet and the confirm or rename dialogs. Results are checked on
 * disk, in RecordStore and in the list adapter. The remux tests start the ffmpeg binary from PATH,
 * so they need it installed.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.supprot.design.widgit.vo.Record;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.data.RecordStore;
import app.events.AdLoadedEvent;
import free.video.downloader.activity.SimplePlayerActivity;
import free.video.downloader.freevideodownloader.activity.FilesActivity;
import free.video.downloader.freevideodownloader.activity.ImagePreActivity;
import free.video.downloader.freevideodownloader.R;

/**
 * The files screen's two pages as FilesActivity sets them up (its onCreate ends at the guard):
 * RecordFragment lists the downloads in progress, FileListFragment the downloaded files.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesScreenTest {
    /**
     * Shared application; it is reset by setUp before each test.
     */
    private Application app;
    /**
     * The folder every seeded record points at and where test files are written.
     */
    private File folder;
    /**
     * The activity from the most recent show call; started activities are read from its shadow.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        // Robolectric empties the main looper between tests, which can strand a main-thread
        // delivery that an earlier test queued on the shared default bus: each test gets a new one.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // Clearing the static instance makes the next EventBus.getDefault build a fresh bus.
        bus.setAccessible(true);
        bus.set(null, null);
        app = RuntimeEnvironment.getApplication();
        folder = new File(app.getFilesDir(), "Download");
        folder.mkdirs();
        // Android's own extension table, which Robolectric starts empty.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
    }

    /**
     * Seeds one download: writes content to a file of that name when content is non-null, then
     * saves a record whose summary is the name and whose directory is the test folder. A null
     * content leaves any existing file untouched, as the ffmpeg tests need.
     */
    private Record saved(String name, int state, byte[] content) throws Exception {
        if (content != null) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(content);
            }
        }
        Record record = new Record();
        record.setLabel("http://127.0.0.1:9/" + name);
        record.setCoverUrl("http://127.0.0.1:9/page");
        record.setSummary(name);
        record.setDirectory(folder.getAbsolutePath());
        record.setSortIndex(2);
        // State 2 is what the finished-files page lists and state 1 what the in-progress page
        // lists, as the first test shows.
        record.setState(state);
        // Tests later find this record again by record.getUpdatedAt().
        RecordStore.getInstance().saveRecord(app, record);
        return record;
    }

    /**
     * Builds a new host activity on each call, so each fragment gets its own screen.
     */
    private <T extends androidx.fragment.app.Fragment> T show(T fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        host = controller.get();
        // The theme is set before setup, because setup creates the activity and the fragment
        // layouts are inflated against it.
        host.setTheme(R.style.DlFilesTheme);
        controller.setup();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling lets the fragment finish any loading it posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private ListView list(androidx.fragment.app.Fragment fragment, int id) {
        ListView listView = fragment.getView().findViewById(id);
        // An exact 1080x1920 pass gives the list real bounds, so it creates child views that
        // getChildAt can return.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 1920);
        return listView;
    }

    private View row(ListView listView, int position) {
        // Asks the adapter for a fresh view with no recycled view, independent of the laid-out
        // children.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Polls for work done off the main thread: up to 300 rounds of idling and a 20 ms sleep, about
     * 6 seconds, then fails if the condition is still false.
     */
    private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pagesListFinishedAndInProgressDownloadsWithNamesAndSizes() throws Exception {
        // One finished download with a 2048-byte file and one running download with no file.
        saved("done.mp4", 2, new byte[2048]);
        saved("running.mp4", 1, null);

        FileListFragment downloaded = show(FileListFragment.newInstance(2));
        ListView files = list(downloaded, R.id.dl_list_view);
        // Only the state-2 record appears on the finished page.
        assertEquals(1, files.getAdapter().getCount());
        View row = row(files, 0);
        assertEquals("done.mp4", text(row, R.id.dl_name_text));
        // The size column uses the same formatting as Formatter.formatFileSize for 2048 bytes.
        assertEquals(android.text.format.Formatter.formatFileSize(app, 2048), text(row, R.id.dl_size_text));

        RecordFragment downloading = show(RecordFragment.newInstance(1, -1));
        ListView running = list(downloading, R.id.dl_list_view);
        assertEquals(1, running.getAdapter().getCount());
        // On the in-progress page the file name sits in the prefs_update_title view.
        assertEquals("running.mp4", text(row(running, 0), R.id.prefs_update_title));
    }

    /**
     * Opens a row's action sheet through its select button and returns the requested action view
     * from the newest dialog.
     */
    private View sheetAction(ListView files, int position, int actionId) {
        row(files, position).findViewById(R.id.dl_select_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().findViewById(actionId);
        assertNotNull(sheet);
        return sheet;
    }

    /**
     * Types a name without extension and confirms; the dialog is returned so a refused name can be
     * retried in place.
     */
    private AlertDialog renameTo(ListView files, String name) {
        sheetAction(files, 0, R.id.dl_action_rename).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dl_name_edit_text)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void renameChangesFileAndRecordButNotToATakenName() throws Exception {
        Record record = saved("clip.mp4", 2, new byte[10]);
        // A bare file with no record, so its name is taken on disk only.
        new File(folder, "taken.mp4").createNewFile();
        ListView files = list(show(FileListFragment.newInstance(2)), R.id.dl_list_view);

        // Renaming to taken keeps the .mp4 extension, which collides with taken.mp4, so the rename
        // is refused.
        AlertDialog refused = renameTo(files, "taken");
        assertTrue(new File(folder, "clip.mp4").exists());
        assertEquals("clip.mp4", RecordStore.getInstance().findById(app, record.getUpdatedAt()).getSummary());
        // The refusal shows as an error on the input layout, and neither the file nor the record
        // changed.
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) refused.findViewById(R.id.dl_name_input_layout)).getError());

        ((EditText) refused.findViewById(R.id.dl_name_edit_text)).setText("holiday");
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(new File(folder, "clip.mp4").exists());
        assertTrue(new File(folder, "holiday.mp4").exists());
        // The record's summary follows the new file name, with the extension added back.
        assertEquals("holiday.mp4", RecordStore.getInstance().findById(app, record.getUpdatedAt()).getSummary());
    }

    @Test
    public void deleteRemovesFileAndRecord() throws Exception {
        Record record = saved("gone.mp4", 2, new byte[10]);
        FileListFragment fragment = show(FileListFragment.newInstance(2));
        ListView files = list(fragment, R.id.dl_list_view);

        sheetAction(files, 0, R.id.dl_action_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(folder, "gone.mp4").exists());
        assertNull(RecordStore.getInstance().findById(app, record.getUpdatedAt()));
        // The row leaves the adapter as well as the disk and the store.
        assertEquals(0, files.getAdapter().getCount());
    }

    @Test
    public void openAndShareHandTheFileToAndroid() throws Exception {
        saved("movie.mp4", 2, new byte[10]);
        ListView files = list(show(FileListFragment.newInstance(2)), R.id.dl_list_view);

        // Tapping a video row starts the player with a playlist and an index into it.
        row(files, 0).findViewById(R.id.dl_item_layout).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), open.getComponent().getClassName());
        java.util.ArrayList<androidx.appcompat.view.menu.VideoPlayListBean> playlist = open.getParcelableArrayListExtra("hyfaY85R");
        // The playlist entry at the passed index is the file's file URI.
        assertEquals(Uri.fromFile(new File(folder, "movie.mp4")).toString(), playlist.get(open.getIntExtra("usk31vfX", -1)).url);

        sheetAction(files, 0, R.id.dl_action_share).performClick();
        // The share chooser is read from the application's shadow, not from the host's.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner send intent carries the MIME type mapped in setUp for mp4.
        assertEquals("video/mp4", share.getType());
    }

    @Test
    public void imageRowOpensInTheImageViewerWithItsRecord() throws Exception {
        // Mapping jpg to an image type makes the row open as an image instead of a video.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        saved("photo.jpg", 2, new byte[10]);
        ListView files = list(show(FileListFragment.newInstance(2)), R.id.dl_list_view);

        row(files, 0).findViewById(R.id.dl_item_layout).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePreActivity.class.getName(), open.getComponent().getClassName());
        // The viewer gets the whole Record as a serializable extra.
        assertEquals("photo.jpg", ((Record) open.getSerializableExtra("record")).getSummary());
    }

    /** A one-second video made by ffmpeg at the given path. */
    private static File makeVideo(File file) throws Exception {
        // Asks ffmpeg for a one-second 32x32 test pattern at 5 frames per second in yuv420p,
        // discarding its output.
        Process make = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=32x32:rate=5",
                "-pix_fmt", "yuv420p", file.getAbsolutePath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A non-zero exit means ffmpeg failed or is missing, and the test stops here.
        assertEquals(0, make.waitFor());
        return file;
    }

    @Test
    public void remuxRunsThroughFfmpegAndKeepsTheRecord() throws Exception {
        File source = makeVideo(new File(folder, "raw.mp4"));
        // Saved with null content so the ffmpeg file is not overwritten.
        Record record = saved("raw.mp4", 2, null);
        FileListFragment fragment = show(FileListFragment.newInstance(2));
        ListView files = list(fragment, R.id.dl_list_view);
        // The files screen as its onCreate puts it on the bus before the guard; a remux's end
        // clears the flag that held its review prompt back.
        FilesActivity screen = Robolectric.buildActivity(FilesActivity.class).get();
        EventBus.getDefault().register(screen);
        // Set to true so that its return to false marks the end of the remux.
        SimplePlayerActivity.converted = true;

        sheetAction(files, 0, R.id.dl_action_convert).performClick();
        waitFor(() -> !SimplePlayerActivity.converted);
        EventBus.getDefault().unregister(screen);
        // Laid out again so that the children reflect the renamed entry before getChildAt reads
        // them.
        list(fragment, R.id.dl_list_view);
        // The remuxed file takes the old base name plus _f_ before the extension.
        assertEquals("raw_f_.mp4", text(files.getChildAt(0), R.id.dl_name_text));

        Record after = RecordStore.getInstance().findById(app, record.getUpdatedAt());
        assertEquals("raw_f_.mp4", after.getSummary());
        assertTrue(new File(folder, "raw_f_.mp4").length() > 0);
        assertFalse(source.exists());
        // The source file is gone and the record is marked checked.
        assertTrue(after.isChecked());
    }

    @Test
    public void remuxKeepsANameWithSpacesInOneArgument() throws Exception {
        makeVideo(new File(folder, "my clip.mp4"));
        Record record = saved("my clip.mp4", 2, null);
        ListView files = list(show(FileListFragment.newInstance(2)), R.id.dl_list_view);

        sheetAction(files, 0, R.id.dl_action_convert).performClick();
        // No screen is registered on the bus here, so the end of the remux is detected through the
        // record's checked flag instead.
        waitFor(() -> RecordStore.getInstance().findById(app, record.getUpdatedAt()).isChecked());

        assertEquals("my clip_f_.mp4", RecordStore.getInstance().findById(app, record.getUpdatedAt()).getSummary());
        // The space stays inside the name, and the output file exists and is not empty.
        assertTrue(new File(folder, "my clip_f_.mp4").length() > 0);
    }

    @Test
    public void adRowStaysAtPositionOneAndIsSkippedBySelectAllAndDelete() throws Exception {
        saved("a.mp4", 2, new byte[1]);
        saved("b.mp4", 2, new byte[1]);
        saved("c.mp4", 2, new byte[1]);
        FileListFragment fragment = show(FileListFragment.newInstance(2));
        ListView files = list(fragment, R.id.dl_list_view);
        // Posting the ad event adds one ad row, so three files show as four items.
        EventBus.getDefault().post(new AdLoadedEvent(11));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, files.getAdapter().getCount());
        // View type 1 marks the ad row, which sits at position 1, after the first file.
        assertEquals(1, files.getAdapter().getItemViewType(1));

        fragment.enterSelectMode();
        // Menu item ids 3 and then 2 are passed while in select mode; a confirm dialog follows.
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(3));
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(2));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion runs off the main thread, so the test waits until the first 20 records read
        // back empty.
        waitFor(() -> RecordStore.getInstance().listPage(app, 20, 0).isEmpty());
        // One second of main-looper time lets delayed list updates run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(1, files.getAdapter().getCount());
        // Only the ad row is left, now at position 0, and the files it skipped are deleted.
        assertEquals(1, files.getAdapter().getItemViewType(0));
        assertFalse(new File(folder, "a.mp4").exists());
    }
}
