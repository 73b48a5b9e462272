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

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.FileStorage;
import app.config.LocaleTable;
import app.config.RemoteConfig;
import app.config.UrlBlocker;
import browser.SearchEngineSettings;
import free.video.downloader.app.BrowserApp;
import free.video.downloader.freevideodownloader.R;
import webview.intercept.ResourceInterceptClient;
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

    /** A new process: the kept config is read again from its preferences. */
    private static RemoteConfig restart(Application app) throws Exception {
        Field instance = RemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return RemoteConfig.getInstance(app);
    }

    @Test
    public void wifiOnlyAndLanguageChoicesAreKeptForTheirReaders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RemoteConfig config = restart(app);
        assertFalse(config.isStrictMode());
        assertEquals(app.getString(R.string.system_default_language), LocaleTable.getLanguageName(screen));

        // The Wi-Fi only row (toggleWifiOnly) and the language row's choice (LocaleTable.setLanguage).
        config.setStrictMode(!config.isStrictMode());
        config.saveConfig(screen);
        assertEquals(Locale.FRENCH, LocaleTable.setLanguage(screen, 4));
        assertEquals(Locale.FRENCH, screen.getResources().getConfiguration().locale);

        config = restart(app);
        // The downloads page (RecordFragment) reads strict mode: downloads no longer wait for Wi-Fi.
        assertTrue(config.isStrictMode());
        assertEquals(4, config.getMaxAttempts());
        assertEquals(LocaleTable.languageNames[4], LocaleTable.getLanguageName(screen));
    }

    @Test
    @Config(application = BrowserApp.class)
    public void searchEngineAndAdBlockChoicesReachTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The search engine row's choice (Bing) and the ad block row, as they are kept.
        SearchEngineSettings.setSearchEngineIndex(app, 3);
        SearchEngineSettings.setAdBlockEnabled(app, !SearchEngineSettings.isAdBlockEnabled(app));
        // A new process: the browser builds its request filter from the kept choice.
        ResourceInterceptClient.urlBlocker = null;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainTabsActivity browser = Robolectric.buildActivity(MainTabsActivity.class, launch).setup().get();
        for (int i = 0; i < 50 && browser.tabManager.getCurrentTab() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        browser.searchTheWeb("cats");
        assertEquals("https://www.bing.com/search?q=cats", browser.getCurrentUrl());
        // The page clients' filter is on (its rules and hosts are hidden strings, so no request
        // is matched here; whether it is on is what the row decides).
        Field enabled = UrlBlocker.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        assertTrue(enabled.getBoolean(ResourceInterceptClient.urlBlocker));
    }
}
