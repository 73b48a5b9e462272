package tv.danmaku.ijk.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import androidx.appcompat.view.menu.VideoPlayListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import free.video.downloader.activity.SimplePlayerActivity;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTest {

    @Test
    public void playsThePlaylistFileAndMovesToTheNext() throws Exception {
        ArrayList<VideoPlayListBean> playlist = new ArrayList<>();
        playlist.add(item(video("first.mp4")));
        playlist.add(item(video("second.mp4")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayerActivity.class)
                .putParcelableArrayListExtra("hyfaY85R", playlist)
                .putExtra("usk31vfX", 0);

        SimplePlayerActivity player = Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(ViewIds.videoView));
        assertEquals(playlist.get(0).url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnCompletionListener().onCompletion(null);
        assertEquals(playlist.get(1).url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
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
