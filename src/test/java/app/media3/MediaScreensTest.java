/*
 * Drives the video screen with a file URI and a file name in its intent extras. The screen must
 * start playing that URI, copy the file into the cache folder on Save, and pass the URI to a
 * video/mp4 share on Share. A file that does not exist makes Save report failure without an OK
 * result. The helpers create the cache folder and a 1 KB input file, and poll the main looper
 * until the expected toast appears.
 */
package app.media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

import app.config.FileStorage;
import free.video.downloader.freevideodownloader.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaScreensTest {

    @Test
    public void videoScreenPlaysSavesAndSharesTheFile() throws Exception {
        Uri uri = Uri.fromFile(file("clip.mp4"));
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent(VideoActivity.class, uri, "clip.mp4")).setup().get();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoView));
        assertEquals(uri.toString(), video.getVideoURIString());
        // START means the screen called start() on the view after setting its URI during setup.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        screen.findViewById(R.id.videoSave).performClick();
        waitForToast("Saved");
        // The copy keeps the name passed as "fileName", so clip.mp4 lands as clip.mp4 in the cache
        // folder.
        assertTrue(new File(FileStorage.resolveCacheDir(screen), "clip.mp4").exists());

        screen.findViewById(R.id.videoShare).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("video/mp4", share.getType());
        assertEquals(uri, share.getParcelableExtra(""));

        // a file that can't be read: the save says it failed and gives no saved result
        Uri gone = Uri.fromFile(new File(screen.getFilesDir(), "gone.mp4"));
        VideoActivity failing = Robolectric.buildActivity(VideoActivity.class, intent(VideoActivity.class, gone, "gone.mp4")).setup().get();
        failing.findViewById(R.id.videoSave).performClick();
        waitForToast("Could not save the file");
        assertNotEquals(Activity.RESULT_OK, shadowOf(failing).getResultCode());
    }

    private static Intent intent(Class<?> screen, Uri uri, String name) {
        // The cache folder is created up front so that Save has a folder to write into.
        new File(FileStorage.resolveCacheDir(RuntimeEnvironment.getApplication())).mkdirs();
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("uri", uri).putExtra("fileName", name);
    }

    private static File file(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The contents are 1024 zero bytes; only whether the file exists and can be read
            // matters here.
            out.write(new byte[1024]);
        }
        return file;
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Waits up to 300 rounds of 10 ms, about three seconds. Sleeping lets work on other
        // threads go on, and idling runs whatever that work posted to the main looper.
        for (int i = 0; i < 300 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On a timeout this fails and shows whichever toast came last.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
