/*
 * Runs a real download from the browser's media sheet against a MockWebServer. The 64 KiB body
 * comes in 16 KiB chunks every 250 ms, about four chunks over one second, so the progress
 * notification can be seen before the finished one. The test polls the notification id from
 * DownloadStatusStore.generateId until its layout changes to the finished one. It then checks the
 * file length, the saved record's state and the tap intent. Last, it hosts FileListFragment page 2
 * in a plain AppCompatActivity to see the file listed there.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.supprot.design.widgit.vo.Record;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.config.AppUtils2;
import app.data.RecordStore;
import app.files.FileListFragment;
import downloads.DownloadStatusStore;
import free.video.downloader.activity.MainTabsActivity;
import free.video.downloader.freevideodownloader.R;
import free.video.downloader.freevideodownloader.activity.NotificationFinishActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import unnamed.BottomDialog;

/**
 * A video picked in the browser's media sheet downloads with its record saved, a progress
 * notification while it runs and a finished one whose tap leads to the downloaded-files page.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {
    /**
     * A fresh server for each test, shut down in tearDown.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void mediaSheetDownloadSavesRecordAndPostsProgressThenFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the body's length is checked, against the downloaded file.
        byte[] body = new byte[64 * 1024];
        server.enqueue(new MockResponse().setBody(new Buffer().write(body))
                .throttleBody(16 * 1024, 250, TimeUnit.MILLISECONDS));
        // The launch intent starts the browser the way the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainTabsActivity browser = Robolectric.buildActivity(MainTabsActivity.class, launch).setup().get();
        // At its start the browser asked for the permission that these notifications need.
        assertEquals(13, shadowOf(browser).getLastRequestedPermission().requestCode);
        // A found video as the sheet lists it (RecordListHelper builds its records this way).
        Record record = AppUtils2.buildRecord(app, server.url("/video.mp4").toString(), server.url("/page").toString(), 2, "video.mp4");
        ArrayList<Record> items = new ArrayList<>();
        items.add(record);

        BottomDialog sheet = browser.showMediaSheet(items, 0, false);
        sheet.findViewById(R.id.media_download).performClick();

        // The id is derived from the record's label and file path, the same way
        // DownloadEngineTest's awaitEnd finds its status.
        int id = DownloadStatusStore.generateId(record.getLabel(), record.getFilePath(app));
        boolean sawProgress = false;
        Notification finished = null;
        // Up to 400 rounds with 20 ms sleeps, about 8 s, ending at the first finished layout; a
        // progress layout seen in any earlier round counts.
        for (int i = 0; i < 400 && finished == null; i++) {
            ShadowLooper.idleMainLooper();
            Notification shown = shadowOf(manager).getNotification(id);
            // Notifications without a custom content view are skipped.
            if (shown != null && shown.contentView != null) {
                if (shown.contentView.getLayoutId() == R.layout.dl_notification_progress) {
                    sawProgress = true;
                } else if (shown.contentView.getLayoutId() == R.layout.dl_notification_finished) {
                    finished = shown;
                }
            }
            Thread.sleep(20);
        }
        assertTrue(sawProgress);
        assertNotNull(finished);
        assertEquals(body.length, new File(record.getFilePath(app)).length());
        Record saved = RecordStore.getInstance().findByKey(app, record.getLabel());
        // State 2 is what DownloadEngineTest also expects of a finished, saved record.
        assertEquals(2, saved.getState());
        Intent tap = shadowOf(finished.contentIntent).getSavedIntent();
        assertEquals(NotificationFinishActivity.class.getName(), tap.getComponent().getClassName());

        // Behind its guard, NotificationFinishActivity opens the files screen on page 2, whose
        // FileListFragment lists the finished download.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup, because a theme has to be in place before the activity's views are
        // inflated.
        host.get().setTheme(R.style.DlFilesTheme);
        host.setup();
        FileListFragment page = FileListFragment.newInstance(2);
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.getView().findViewById(R.id.dl_list_view);
        // The single row comes from the record saved by the download above.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("video.mp4", ((TextView) row.findViewById(R.id.dl_name_text)).getText().toString());
    }
}
