package free.video.downloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.FileStorage;
import app.config.RemoteConfig;
import free.video.downloader.freevideodownloader.activity.ChooseStorageActivity;
import free.video.downloader.freevideodownloader.life.IabLife;

/** The settings screen's jobs behind its guard, through what its onCreate and rows set up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsJobsTest {

    @Test
    public void storageChooserKeepsThePickedFolderForDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        File internal = new File(app.getFilesDir(), "internal");
        File card = new File(app.getFilesDir(), "card");
        assertTrue(internal.mkdirs() && card.mkdirs());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(internal.getAbsolutePath());
        paths.add(card.getAbsolutePath());

        Intent open = new Intent(app, ChooseStorageActivity.class).putStringArrayListExtra("allPath", paths);
        ChooseStorageActivity chooser = Robolectric.buildActivity(ChooseStorageActivity.class, open).setup().get();
        ListView volumes = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        volumes.performItemClick(volumes, 1, 1);
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(FolderSelectActivity.class.getName(), pick.getComponent().getClassName());

        FolderSelectActivity picker = Robolectric.buildActivity(FolderSelectActivity.class, pick).setup().get();
        LinearLayout root = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(card.getAbsolutePath(), RemoteConfig.getInstance(app).getToken());
        // The downloader's folder is the one picked.
        assertEquals(card.getAbsolutePath(), FileStorage.getCacheDirectory(app));

        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }

    @Test
    public void removeAdsWithTheUnpaidBillingStandInLeavesAdsOn() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger paid = new AtomicInteger();
        IabLife iab = new IabLife(app, new IabLife.PurchaseListener() {
            @Override
            public void onPurchaseDetected() {
            }

            @Override
            public void onAdsRemoved() {
                paid.incrementAndGet();
            }

            @Override
            public void onPurchaseConfirmed() {
                paid.incrementAndGet();
            }
        });
        iab.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        iab.launchPurchaseFlow(screen, "free.video.downloader.freevideodownloader.removeads");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, paid.get());
        assertEquals(0, RemoteConfig.getInstance(app).getMaxRetries());
        assertFalse(screen.isFinishing());
    }
}
