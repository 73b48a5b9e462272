package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import app.popup.AppUpdatePrompt;
import app.update.notification.UpdateNotifier;
import free.video.downloader.freevideodownloader.R;
import free.video.downloader.freevideodownloader.activity.InstallNewVersionActivity;
import loader.LocalConfigHost;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateFlowTest {
    @Rule
    public final LocalConfigHost host = new LocalConfigHost();
    private final MockWebServer server = host.server;

    private AppUpdateInfo check(AtomicReference<AppUpdateInfo> seen) throws Exception {
        seen.set(null);
        UpdateManager.INSTANCE.checkForUpdate();
        for (int i = 0; i < 200 && seen.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the update check", seen.get());
        return seen.get();
    }

    @Test
    public void newerVersionJsonLeadsToNotificationAndInstallScreen_equalShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        int installed = VersionCheck.installedVersionCode(app);
        server.enqueue(new MockResponse().setBody("{\"version_code\": " + installed + "}"));
        server.enqueue(new MockResponse().setBody("{\"version_code\": " + (installed + 1) + "}"));
        host.start();

        AtomicReference<AppUpdateInfo> seen = new AtomicReference<>();
        UpdateNotifier notifier = new UpdateNotifier();
        // Listens as the settings screen does: a downloaded update posts the notification.
        UpdateListenerAdapter listener = new UpdateListenerAdapter() {
            @Override
            public void onUpdateInfo(AppUpdateInfo info) {
                seen.set(info);
            }

            @Override
            public void onDownloaded() {
                notifier.showUpdateNotification(app);
            }
        };
        UpdateManager.instance.init(app, false);
        UpdateManager.INSTANCE.addListener(listener);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        UpgradeLauncher launcher = new UpgradeLauncher();
        launcher.register(controller.get());
        controller.setup();

        // Same version: nothing to offer, nothing posted.
        AppUpdateInfo same = check(seen);
        assertFalse(UpdateInfoHelper.INSTANCE.isUpdateAvailable(same));
        assertEquals(3, launcher.startUpgrade(controller.get(), true, same));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // Newer version: the prompt's update button starts the upgrade, and the notification
        // opens the install screen.
        AppUpdateInfo newer = check(seen);
        assertTrue(UpdateInfoHelper.INSTANCE.isUpdateAvailable(newer));
        assertEquals(installed + 1, newer.availableVersionCode());
        new AppUpdatePrompt().showUpdatePrompt(controller.get(), launcher, newer);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.prefs_update_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(InstallNewVersionActivity.class.getName(), open.getComponent().getClassName());
        InstallNewVersionActivity install = Robolectric.buildActivity(InstallNewVersionActivity.class, open).setup().get();
        assertTrue(install.isFinishing());
        UpdateManager.INSTANCE.removeListener(listener);
    }
}
