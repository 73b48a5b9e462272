/*
 * Drives SimplePlayerActivity under Robolectric, where ShadowVideoView records the URI and state
 * it is given instead of playing. The first test starts the player from an intent with a two-item
 * playlist and a start index, fires the completion listener by hand to move on, and recreates the
 * activity to check that the current item outlives it. The second saves a Record, taps its row in
 * a FileListFragment, builds the player from the intent that tap produced, seeks and stops it,
 * then checks what SettingsStore, RecordStore and the list row hold afterwards.
 */
package tv.danmaku.ijk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.supprot.design.widgit.vo.Record;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.menu.VideoPlayListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.config.SettingsStore;
import app.data.RecordStore;
import app.files.FileListFragment;
import free.video.downloader.activity.SimplePlayerActivity;
import free.video.downloader.freevideodownloader.R;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTest {

    @Test
    public void playsThePlaylistFileAndMovesToTheNext() throws Exception {
        ArrayList<VideoPlayListBean> playlist = new ArrayList<>();
        playlist.add(item(video("first.mp4")));
        playlist.add(item(video("second.mp4")));
        // The first extra carries the playlist and the second the index to start from, here 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayerActivity.class)
                .putParcelableArrayListExtra("hyfaY85R", playlist)
                .putExtra("usk31vfX", 0);

        // setup runs the activity through create, start, resume and visible, so the first item is
        // already set and started when it is checked.
        ActivityController<SimplePlayerActivity> controller = Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup();
        SimplePlayerActivity player = controller.get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(ViewIds.videoView));
        assertEquals(playlist.get(0).url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The shadow never finishes a file, so completion is fired directly, with null passed as
        // the player argument.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(playlist.get(1).url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // a player rebuilt from its saved state goes on with the item it had moved to
        controller.recreate();
        // recreate saves state, destroys the activity and builds a new one, while the intent still
        // says index 0, so the second item can only come back through the saved state.
        assertEquals(playlist.get(1).url, shadowOf((VideoView) controller.get().findViewById(ViewIds.videoView)).getVideoURIString());
    }

    /**
     * A video tapped in the files list plays in the player; leaving the player keeps the record's
     * id for the start-up inquiry, and its position and watched share for the list's bar.
     */
    @Test
    public void aTappedDownloadPlaysAndLeavingKeepsWhereItWasLeft() throws Exception {
        File file = video("watched.mp4");
        Record record = new Record();
        record.setDirectory(file.getParent());
        record.setSummary(file.getName());
        record.setSortIndex(2);
        record.setState(2);
        RecordStore.getInstance().saveRecord(RuntimeEnvironment.getApplication(), record);
        ActivityController<AppCompatActivity> hostController = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity host = hostController.get();
        // The theme has to be set before setup, which runs onCreate, where an AppCompatActivity
        // needs its theme in place.
        host.setTheme(R.style.DlFilesTheme);
        hostController.setup();
        FileListFragment files = FileListFragment.newInstance(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, files).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = files.getView().findViewById(R.id.dl_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.dl_item_layout).performClick();

        // Robolectric records the intent the tap started instead of launching it, so the player is
        // built from that intent.
        ActivityController<SimplePlayerActivity> player = Robolectric.buildActivity(SimplePlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        VideoView videoView = player.get().findViewById(ViewIds.videoView);
        assertEquals(Uri.fromFile(file).toString(), shadowOf(videoView).getVideoURIString());
        // With a 10000 ms duration, seeking to 4000 gives 4000 / 10000 = 40 percent, the share
        // checked below as 40 and as "40%".
        shadowOf(videoView).setDuration(10000);
        videoView.seekTo(4000);
        player.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        // The record's updatedAt serves as its id, both in SettingsStore and for the lookup below.
        assertEquals(record.getUpdatedAt(), SettingsStore.getInstance(host).getTimestamp());
        Record kept = RecordStore.getInstance().findById(host, record.getUpdatedAt());
        assertTrue(kept.isRead());
        assertEquals(4000, kept.getPosition());
        assertEquals(40, kept.getCategory());
        TextView watched = list.getAdapter().getView(0, null, list).findViewById(R.id.dl_progress_text);
        assertEquals("40%", watched.getText().toString());
    }

    private static File video(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    private static VideoPlayListBean item(File file) {
        VideoPlayListBean bean = new VideoPlayListBean();
        bean.name = file.getName();
        bean.url = Uri.fromFile(file).toString();
        return bean;
    }
}
