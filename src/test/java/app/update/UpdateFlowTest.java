/*
 * Tests the launcher's update check against a local JSON host: the LocalConfigHost rule serves
 * queued replies, and startBrowser launches MainTabsActivity and polls until the UpdateManager
 * listener records an AppUpdateInfo. The first reply repeats the installed version code and must
 * give no prompt and no notification. The second raises it by one, so the prompt's update button
 * leads through the listener's onDownloaded to a notification whose content intent opens
 * InstallNewVersionActivity. The replies are used in queue order, so the two startBrowser calls
 * must run in that same order.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.popup.BrowserPromptsTest.shownWith;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.update.notification.UpdateNotifier;
import free.video.downloader.activity.MainTabsActivity;
import free.video.downloader.freevideodownloader.R;
import free.video.downloader.freevideodownloader.activity.InstallNewVersionActivity;
import loader.LocalConfigHost;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The launcher's update check at its start, and an update's way to the install screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    @Rule
    public final LocalConfigHost host = new LocalConfigHost();
    /**
     * Responses for the update check are queued on the rule's server.
     */
    private final MockWebServer server = host.server;

    /** Starts the launcher, which checks for an update; returns the check's answer. */
    private AppUpdateInfo startBrowser(Context app, AtomicReference<AppUpdateInfo> seen) throws Exception {
        // Cleared first so that an answer from an earlier launch is not taken for this one.
        seen.set(null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainTabsActivity.class, launch).setup();
        // The answer can arrive off the test thread, so this polls up to 200 times with 20 ms
        // sleeps, about 4 s, idling the main looper each round to deliver main-thread callbacks.
        for (int i = 0; i < 200 && seen.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the update check", seen.get());
        // One more idle, so work posted with the answer has run before the caller looks for a
        // prompt.
        shadowOf(Looper.getMainLooper()).idle();
        return seen.get();
    }

    @Test
    public void newerVersionJsonLeadsToPromptAndInstallScreen_equalShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that the notifier is able to post the update notification checked below.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        int installed = VersionCheck.installedVersionCode(app);
        // Replies are consumed in order: first the installed code, then installed + 1, for example
        // 41 and then 42.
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
        // UpdateManager is a singleton, so the listener is removed at the end to keep it away from
        // other tests.
        UpdateManager.INSTANCE.addListener(listener);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Same version: nothing to offer, no prompt, nothing posted.
        assertFalse(UpdateInfoHelper.INSTANCE.isUpdateAvailable(startBrowser(app, seen)));
        // shownWith finds a shown dialog holding the given view id; here none must exist.
        assertNull(shownWith(R.id.prefs_update_button));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // Newer version: the browser's prompt shows; its update button starts the upgrade, and
        // the notification opens the install screen.
        assertEquals(installed + 1, startBrowser(app, seen).availableVersionCode());
        Dialog prompt = shownWith(R.id.prefs_update_button);
        assertNotNull(prompt);
        prompt.findViewById(R.id.prefs_update_button).performClick();
        // Idling lets the click's work reach onDownloaded, which posts the single notification.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // getSavedIntent gives the intent wrapped by the notification's PendingIntent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(InstallNewVersionActivity.class.getName(), open.getComponent().getClassName());
        InstallNewVersionActivity install = Robolectric.buildActivity(InstallNewVersionActivity.class, open).setup().get();
        // The install screen has already finished itself right after setup.
        assertTrue(install.isFinishing());
        UpdateManager.INSTANCE.removeListener(listener);
    }
}
