/*
 * Starts the app's own application class under Robolectric with its config host pointed at a local
 * mock server. It then checks what startup leaves behind: the application singleton, the ad SDK,
 * one config request, the registered lifecycle callbacks and the default crash handler. The
 * class-level setup sets the host system property and queues an empty JSON answer before the test
 * runs. The class-level teardown puts back whatever host property was there before. The test ends
 * by taking two activities through their lifecycle to see which one the app reports as the top
 * activity.
 */
package free.video.downloader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.BaseApp;

import com.google.android.gms.ads.AdActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.lifecycle.ActivityTracker;
import loader.ConfigLoader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import free.video.downloader.freevideodownloader.ads.MyAppOpenManager;
import sdk.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Shared by both class-level methods: created with one queued answer before the test and shut
     * down after it.
     */
    private static MockWebServer server;
    /**
     * Host property found before the test, or null if none was set; teardown reads null as "clear"
     * rather than "restore".
     */
    private static String previousHost;

    /**
     * Runs once before the test, so the host property is already set when the application starts
     * and sends its config request.
     */
    @BeforeClass
    public static void localConfigHost() {
        // The config host of this start is a local server.
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        previousHost = System.getProperty(ConfigLoader.HOST_PROPERTY);
        System.setProperty(ConfigLoader.HOST_PROPERTY, server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (previousHost == null) {
            System.clearProperty(ConfigLoader.HOST_PROPERTY);
        } else {
            System.setProperty(ConfigLoader.HOST_PROPERTY, previousHost);
        }
        server.shutdown();
    }

    @Test
    public void startRegistersTrackersAndCrashHandler() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof BrowserApp);
        BrowserApp app = (BrowserApp) application;
        assertSame(app, BaseApp.getInstance());
        assertTrue(AdSdk.isInitialized());
        // Waits up to five seconds for the startup config request; a timeout gives null, which the
        // ternary turns into a failed equality instead of a NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/common_config.json", request == null ? null : request.getPath());

        // Reads the Application's private callback list by reflection, since the public API offers
        // no way to list registered callbacks.
        ArrayList<Application.ActivityLifecycleCallbacks> callbacks =
                ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        boolean untracker = false;
        boolean appOpen = false;
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            // Each flag turns true as soon as any callback has that type, and then stays true.
            untracker |= callback instanceof ActivityTracker.ActivityLifecycleCallbacks;
            appOpen |= callback instanceof MyAppOpenManager;
        }
        assertTrue(untracker);
        // The main process also tracks activities and shows app-open ads.
        assertTrue(callbacks.contains(ActivityTracker.getInstance()));
        assertTrue(appOpen);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler's class is declared inside BrowserApp, which shows that startup
        // installed a handler of its own.
        assertEquals(BrowserApp.class, handler.getClass().getEnclosingClass());

        // The app's own screens count as the top activity; an ad network's screen does not.
        ActivityController<Activity> own = Robolectric.buildActivity(Activity.class).setup();
        assertSame(own.get(), app.getTopActivity());
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class).setup();
        assertSame(own.get(), app.getTopActivity());
        ad.pause().stop().destroy();
        own.pause().stop().destroy();
        // With both screens destroyed no top activity is left, so destroyed screens are dropped
        // from tracking.
        assertNull(app.getTopActivity());
    }
}
