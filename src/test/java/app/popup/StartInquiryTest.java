/*
 * Launches the main screen with saved records that lead it to offer a start-up inquiry, confirms
 * that inquiry and checks the outcome. An unfinished record is downloaded again from its server
 * address until its status reaches -3. An unwatched finished file opens the player, and a watched
 * one opens it too when the player was the last screen left on that record. With nothing saved,
 * pausing and resuming the launcher opens the full-screen ad host. offerAndConfirm polls for the
 * sheet, checks its text and banner, then presses confirm.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.supprot.design.widgit.vo.Record;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.VideoPlayListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.config.AppUtils2;
import app.config.SettingsStore;
import app.data.RecordStore;
import downloads.DownloadStatusStore;
import free.video.downloader.activity.MainTabsActivity;
import free.video.downloader.activity.SimplePlayerActivity;
import free.video.downloader.freevideodownloader.R;
import free.video.downloader.freevideodownloader.activity.FunnyAdActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The start-up inquiries as the launcher asks them, each with its sheet's banner; with none to ask,
 * the full-screen ad host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartInquiryTest {

    /**
     * Starts the launcher. The default-browser prompt has had its turns and the last session left
     * a blank tab (no continue-browsing question), so an inquiry is the one sheet it may show.
     */
    private static ActivityController<MainTabsActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        SettingsStore.getInstance(app).setInterval(4);
        SettingsStore.getInstance(app).setLevel(-1);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the launcher up to resumed. The controller is returned so a test can pause
        // and resume it later.
        return Robolectric.buildActivity(MainTabsActivity.class, launch).setup();
    }

    /** Starts the launcher and takes the inquiry it offers. */
    private static MainTabsActivity offerAndConfirm(int text) throws Exception {
        MainTabsActivity activity = launch().get();
        Dialog sheet = null;
        // The sheet may not be up right after setup, so this polls up to 100 rounds of 20 ms,
        // idling the main looper each time.
        for (int i = 0; i < 100 && sheet == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            sheet = BrowserPromptsTest.shownWith(R.id.prefs_inquiry_description);
        }
        assertNotNull(sheet);
        TextView description = sheet.findViewById(R.id.prefs_inquiry_description);
        assertEquals(activity.getString(text), description.getText().toString());
        // The sheet's banner slot was asked, and it shows what the ad stand-in gave.
        ViewGroup banner = sheet.findViewById(R.id.prefs_inquiry_container);
        // The banner is expected as the container's last child, carrying the content description
        // "Ad".
        assertEquals("Ad", banner.getChildAt(banner.getChildCount() - 1).getContentDescription());
        // The enable button accepts the inquiry; idling then lets the screen act on it.
        sheet.findViewById(R.id.prefs_inquiry_confirm_enable_tv).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A finished download whose file is on disk. */
    private static Record downloaded(boolean watched) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getFilesDir(), "Download");
        // mkdirs returns false for a folder that already exists, so the assertion also requires a
        // fresh folder and a file it has just created.
        assertTrue(folder.mkdirs() && new File(folder, "clip.mp4").createNewFile());
        Record record = new Record();
        record.setDirectory(folder.getAbsolutePath());
        record.setSummary("clip.mp4");
        record.setSortIndex(2);
        record.setState(2);
        // The watched flag picks the inquiry. Unwatched leads to start-play, and watched leads to
        // continue-play only when the player was the last screen left.
        record.setRead(watched);
        RecordStore.getInstance().saveRecord(app, record);
        return record;
    }

    private static void assertPlayerOpened(Activity activity) {
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The playlist and the index of the current entry travel as two extras, and the entry at
        // that index must be the downloaded file.
        ArrayList<VideoPlayListBean> playlist = player.getParcelableArrayListExtra("hyfaY85R");
        assertEquals("clip.mp4", playlist.get(player.getIntExtra("usk31vfX", -1)).name);
    }

    @Test
    public void unfinishedDownloadIsOfferedAndResumed() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("video"));
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Record record = AppUtils2.buildRecord(app, server.url("/resumed.mp4").toString(),
                    server.url("/page").toString(), 2, "resumed.mp4");
            // The resume inquiry is built from this record, which is saved before launch.
            RecordStore.getInstance().saveRecord(app, record);

            offerAndConfirm(R.string.prefs_inquiry_resume_download);
            // The download starts again from its address and runs to its end.
            RecordedRequest request = null;
            // takeRequest returns null after 20 ms with no request, so this waits up to about two
            // seconds, idling the main looper between tries.
            for (int i = 0; i < 100 && request == null; i++) {
                ShadowLooper.idleMainLooper();
                request = server.takeRequest(20, TimeUnit.MILLISECONDS);
            }
            assertNotNull(request);
            assertEquals("/resumed.mp4", request.getPath());
            // The status is looked up under the id derived from the record's label and file path.
            int id = DownloadStatusStore.generateId(record.getLabel(), record.getFilePath(app));
            // Polls until the status equals -3, the value the assertion below requires.
            for (int i = 0; i < 100 && DownloadStatusStore.getInstance().getStatus(id) != -3; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(-3, DownloadStatusStore.getInstance().getStatus(id));
        } finally {
            // The finally block shuts the server down even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void unwatchedDownloadIsOfferedAndPlayed() throws Exception {
        downloaded(false);
        assertPlayerOpened(offerAndConfirm(R.string.prefs_inquiry_start_play));
    }

    @Test
    public void playerLeftOpenIsOfferedAndContinued() throws Exception {
        Record record = downloaded(true);
        // The last screen left was the player (ActivityTracker), on this record.
        SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        // The player's class name and the record's update time mark the player as the last screen
        // left, on this record.
        settings.setText(SimplePlayerActivity.class.getSimpleName());
        settings.setTimestamp(record.getUpdatedAt());
        try {
            assertPlayerOpened(offerAndConfirm(R.string.prefs_inquiry_continue_play));
        } finally {
            // Clears these again so that later launches in the same process do not see a player
            // left open.
            settings.setText("");
            settings.setTimestamp(0);
        }
    }

    @Test
    public void withNothingToAskTheFullScreenAdHostIsAskedFor() {
        ActivityController<MainTabsActivity> browser = launch();
        ShadowLooper.idleMainLooper();
        // Back on the browser, the full-screen ad host opens in place of an inquiry.
        browser.pause().resume();
        Intent ad = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(FunnyAdActivity.class.getName(), ad.getComponent().getClassName());
    }
}
