package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.supprot.design.widgit.vo.Record;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.data.RecordStore;
import free.video.downloader.freevideodownloader.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartInquiryTest {

    @Test
    public void unfinishedDownloadIsOfferedAndResumed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Record record = new Record();
        record.setTitle("clip");
        record.setUrl("http://127.0.0.1:9/clip.mp4");
        record.setState(1);
        RecordStore.getInstance().saveRecord(activity, record);
        InquiryPopupManager.getInstance().reset();

        List<Message> resumed = new ArrayList<>();
        Handler downloads = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                resumed.add(Message.obtain(msg));
            }
        };
        StartInquiryDialogHelper.INSTANCE.showDialog(activity, downloads);
        Dialog sheet = null;
        for (int i = 0; i < 100 && (sheet == null || !sheet.isShowing()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            sheet = ShadowDialog.getLatestDialog();
        }
        assertNotNull(sheet);
        TextView description = sheet.findViewById(R.id.prefs_inquiry_description);
        assertEquals(activity.getString(R.string.prefs_inquiry_resume_download), description.getText().toString());

        sheet.findViewById(R.id.prefs_inquiry_confirm_enable_tv).performClick();
        for (int i = 0; i < 50 && resumed.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        assertEquals(1, resumed.size());
        assertEquals(8, resumed.get(0).what);
        assertTrue(resumed.get(0).obj instanceof Record);
    }
}
