package app.downloads.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import android.supprot.design.widgit.vo.Record;
import app.data.RecordStore;
import app.files.FileListFragment;
import app.resids.IdIds;

@RunWith(RobolectricTestRunner.class)
public class RemuxTest {

    @Test
    public void convertRemuxesTheVideoWithFfmpeg() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File dir = activity.getCacheDir();
        File source = new File(dir, "clip.mp4");
        Process make = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=64x64:rate=5", "-pix_fmt", "yuv420p", source.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, make.waitFor());

        Record record = new Record();
        record.setDirectory(dir.getAbsolutePath());
        record.setSummary("clip.mp4");
        record.setLabel("video");
        record.setSortIndex(2);
        record.setState(2);
        RecordStore.getInstance().saveRecord(activity, record);

        FileListFragment fragment = FileListFragment.newInstance(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the row's options button opens the sheet; "convert" remuxes the file
        ListView list = findList(fragment.getView());
        ListAdapter adapter = list.getAdapter();
        int row = list.getHeaderViewsCount();
        View rowView = adapter.getView(row, null, list);
        rowView.findViewById(IdIds.select_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(IdIds.action_convert).performClick();

        File remuxed = new File(dir, "clip_f_.mp4");
        long end = System.currentTimeMillis() + 20000;
        while (source.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(remuxed.length() > 0);
        assertFalse(source.exists());
        assertEquals("clip_f_.mp4", RecordStore.getInstance().listPage(activity, 10, 0).get(0).getSummary());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
