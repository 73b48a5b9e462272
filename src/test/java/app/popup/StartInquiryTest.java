package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.supprot.design.widgit.vo.Record;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.VideoPlayListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.SettingsStore;
import app.data.RecordStore;
import free.video.downloader.activity.SimplePlayerActivity;
import free.video.downloader.freevideodownloader.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartInquiryTest {

    /** Runs the start-up inquiry, checks which one it offers and takes it. */
    private static void offerAndConfirm(AppCompatActivity activity, Handler handler, int text) throws Exception {
        InquiryPopupManager.getInstance().reset();
        StartInquiryDialogHelper.INSTANCE.showDialog(activity, handler);
        Dialog sheet = null;
        for (int i = 0; i < 100 && (sheet == null || !sheet.isShowing()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            sheet = ShadowDialog.getLatestDialog();
        }
        assertNotNull(sheet);
        TextView description = sheet.findViewById(R.id.prefs_inquiry_description);
        assertEquals(activity.getString(text), description.getText().toString());
        sheet.findViewById(R.id.prefs_inquiry_confirm_enable_tv).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finished download whose file is on disk. */
    private static Record downloaded(AppCompatActivity activity, boolean watched) throws Exception {
        File folder = new File(activity.getFilesDir(), "Download");
        assertTrue(folder.mkdirs() && new File(folder, "clip.mp4").createNewFile());
        Record record = new Record();
        record.setDirectory(folder.getAbsolutePath());
        record.setSummary("clip.mp4");
        record.setSortIndex(2);
        record.setState(2);
        record.setRead(watched);
        RecordStore.getInstance().saveRecord(activity, record);
        return record;
    }

    private static void assertPlayerOpened(AppCompatActivity activity) {
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        ArrayList<VideoPlayListBean> playlist = player.getParcelableArrayListExtra("hyfaY85R");
        assertEquals("clip.mp4", playlist.get(player.getIntExtra("usk31vfX", -1)).name);
    }

    @Test
    public void unfinishedDownloadIsOfferedAndResumed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Record record = new Record();
        record.setTitle("clip");
        record.setUrl("http://127.0.0.1:9/clip.mp4");
        record.setState(1);
        RecordStore.getInstance().saveRecord(activity, record);

        List<Message> resumed = new ArrayList<>();
        Handler downloads = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                resumed.add(Message.obtain(msg));
            }
        };
        offerAndConfirm(activity, downloads, R.string.prefs_inquiry_resume_download);
        for (int i = 0; i < 50 && resumed.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        assertEquals(1, resumed.size());
        assertEquals(8, resumed.get(0).what);
        assertTrue(resumed.get(0).obj instanceof Record);
    }

    @Test
    public void unwatchedDownloadIsOfferedAndPlayed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        downloaded(activity, false);
        offerAndConfirm(activity, new Handler(Looper.getMainLooper()), R.string.prefs_inquiry_start_play);
        assertPlayerOpened(activity);
    }

    @Test
    public void playerLeftOpenIsOfferedAndContinued() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Record record = downloaded(activity, true);
        // The last screen left was the player (ActivityTracker), on this record.
        SettingsStore settings = SettingsStore.getInstance(activity);
        settings.setText(SimplePlayerActivity.class.getSimpleName());
        settings.setTimestamp(record.getUpdatedAt());
        try {
            offerAndConfirm(activity, new Handler(Looper.getMainLooper()), R.string.prefs_inquiry_continue_play);
            assertPlayerOpened(activity);
        } finally {
            settings.setText("");
            settings.setTimestamp(0);
        }
    }
}
