/*
 * Writes a small red PNG to the cache and wraps its folder and name in a Record. It opens
 * ImagePreActivity with that record, then checks the image view, the share button and the
 * set-wallpaper flow. A plain Application stands in for the app's own, so none of the app's
 * startup runs. The activity is only created, not started, and setUpScreen is called directly.
 */
package free.video.downloader.freevideodownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.supprot.design.widgit.vo.Record;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import free.video.downloader.freevideodownloader.R;

/** The guarded image screen, tested through the setup its onCreate runs after the guards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePreTest {

    @Test
    public void showsSharesAndSetsTheImageAsWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "picture.png");
        // 8 by 6 pixels, all red: the wallpaper checks below look for width 8 and a red pixel at
        // (3, 3).
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the directory and file name are set on the record the screen receives.
        Record record = new Record();
        record.setDirectory(image.getParent());
        record.setSummary(image.getName());
        Intent intent = new Intent(app, ImagePreActivity.class).putExtra("record", record);

        // get() without setup() leaves the lifecycle unrun, so onCreate and its guards are
        // skipped.
        ImagePreActivity screen = Robolectric.buildActivity(ImagePreActivity.class, intent).get();
        // The theme is applied by hand before setUpScreen builds the views, because no lifecycle
        // call has done it.
        screen.setTheme(R.style.PlayerTheme);
        screen.setUpScreen();
        assertNotNull(screen.findViewById(R.id.image_pre_photo));

        screen.findViewById(R.id.image_pre_share).performClick();
        // The started activity is a chooser; the send intent itself sits inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("picture.png"));

        screen.findViewById(R.id.image_pre_wallpaper).performClick();
        // Runs posted work so the confirmation dialog is showing before its positive button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's WallpaperManager shadow keeps the bitmap last set for the system flag, so
        // the decoded PNG can be checked here.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(8, wallpaper.getWidth());
        assertEquals(Color.RED, wallpaper.getPixel(3, 3));
    }
}
