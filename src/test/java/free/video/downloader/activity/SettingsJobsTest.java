/*
 * Robolectric tests of what the settings screen's rows and the screens they lead to store and
 * start: the storage chooser and folder picker, the remove-ads purchase listener, the kept config
 * and language, and the search engine and ad-block choices a newly launched browser reads. The
 * settings screen is built without running onCreate; its views are set by reflection, and onClick
 * is called with bare views carrying the row ids. Resetting RemoteConfig's singleton by reflection
 * makes the next getInstance read the kept preferences again, as a new process would. Tests run
 * under a plain Application unless they ask for BrowserApp.
 */
package free.video.downloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ads.preload.PrivacyPolicyHelper;
import app.config.BatteryGuard;
import app.config.FileStorage;
import app.config.LocaleTable;
import app.config.RemoteConfig;
import app.config.UrlBlocker;
import app.download.FeedbackLauncher;
import app.resids.IdIds;
import browser.BrowserWebView;
import browser.SearchEngineSettings;
import free.video.downloader.app.BrowserApp;
import free.video.downloader.freevideodownloader.R;
import webview.intercept.ResourceInterceptClient;
import free.video.downloader.freevideodownloader.activity.ChooseStorageActivity;
import free.video.downloader.freevideodownloader.activity.HelpActivity;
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
        // Both folders must be created so the chooser lists real directories.
        assertTrue(internal.mkdirs() && card.mkdirs());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(internal.getAbsolutePath());
        paths.add(card.getAbsolutePath());

        Intent open = new Intent(app, ChooseStorageActivity.class).putStringArrayListExtra("allPath", paths);
        ChooseStorageActivity chooser = Robolectric.buildActivity(ChooseStorageActivity.class, open).setup().get();
        // The chooser's content is a single ListView without an id, so it is reached as the
        // content frame's first child.
        ListView volumes = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 is the card folder, the second path in the extra.
        volumes.performItemClick(volumes, 1, 1);
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(FolderSelectActivity.class.getName(), pick.getComponent().getClassName());

        // The picker is built from the exact intent the chooser started.
        FolderSelectActivity picker = Robolectric.buildActivity(FolderSelectActivity.class, pick).setup().get();
        LinearLayout root = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The picker root's child at index 2 is clicked; the picker then returns OK and keeps the
        // folder it was opened on.
        root.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen path is kept in RemoteConfig under its token.
        assertEquals(card.getAbsolutePath(), RemoteConfig.getInstance(app).getToken());
        // The downloader's folder is the one picked.
        assertEquals(card.getAbsolutePath(), FileStorage.getCacheDirectory(app));

        // The chooser receives the picker's OK, finishes and passes OK on to its own caller.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }

    @Test
    public void removeAdsWithTheUnpaidBillingStandInLeavesAdsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Counts calls to either granting callback; it must stay at zero.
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
        // onCreate's setup is posted to the main looper, so the looper is drained before the
        // purchase starts.
        iab.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        iab.launchPurchaseFlow(screen, "free.video.downloader.freevideodownloader.removeads");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, paid.get());
        // The config records nothing paid either: its max-retries value stays 0.
        assertEquals(0, RemoteConfig.getInstance(app).getMaxRetries());
        assertFalse(screen.isFinishing());
    }

    /** A new process: the kept config is read again from its preferences. */
    private static RemoteConfig restart(Application app) throws Exception {
        // Clearing the private static field makes getInstance build a new object, which reads what
        // saveConfig wrote to preferences.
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
        // A fresh config starts with strict mode off, and the language shows the system default.
        assertFalse(config.isStrictMode());
        assertEquals(app.getString(R.string.system_default_language), LocaleTable.getLanguageName(screen));

        // The Wi-Fi only row (toggleWifiOnly) and the language row's choice (LocaleTable.setLanguage).
        config.setStrictMode(!config.isStrictMode());
        // Saving writes the flipped flag, so the restart below can read it back.
        config.saveConfig(screen);
        // Index 4 in the language table is French; setLanguage returns that locale and applies it
        // to the screen's resources.
        assertEquals(Locale.FRENCH, LocaleTable.setLanguage(screen, 4));
        assertEquals(Locale.FRENCH, screen.getResources().getConfiguration().locale);

        config = restart(app);
        // The downloads page (RecordFragment) reads strict mode: downloads no longer wait for Wi-Fi.
        assertTrue(config.isStrictMode());
        // After the restart the config also keeps the chosen language index, here 4.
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
        // Waits up to 50 rounds of 20 ms for the first tab, as the browser test's start helper
        // does.
        for (int i = 0; i < 50 && browser.tabManager.getCurrentTab() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        browser.searchTheWeb("cats");
        // The engine's search page gets the words in its q parameter.
        assertEquals("https://www.bing.com/search?q=cats", browser.getCurrentUrl());
        // The page clients' filter is on (its rules and hosts are hidden strings, so no request
        // is matched here; whether it is on is what the row decides).
        Field enabled = UrlBlocker.class.getDeclaredField("enabled");
        // The filter's private flag is read by reflection, since the blocker offers no getter for
        // it.
        enabled.setAccessible(true);
        assertTrue(enabled.getBoolean(ResourceInterceptClient.urlBlocker));
    }

    /** The screen as Android attaches it; its onCreate, and so its guard, is not run. */
    private static SettingsActivity attached() {
        // Without setup() only the instance is created, so none of the views onCreate looks up
        // exist.
        return Robolectric.buildActivity(SettingsActivity.class).get();
    }

    /** Gives the screen the view its onCreate would have looked up under the field's name. */
    private static <V extends View> V give(SettingsActivity screen, String field, V view) throws Exception {
        // The name must match a field declared on SettingsActivity itself, or getDeclaredField
        // throws.
        Field f = SettingsActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(screen, view);
        return view;
    }

    private static View row(SettingsActivity screen, int id) {
        // A bare view carrying only the id, since the screen's onClick picks the row by id.
        View row = new View(screen);
        row.setId(id);
        return row;
    }

    @Test
    public void clearHistoryAndCookiesRowsEmptyWhatTheyName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity screen = attached();
        // One history entry and one cookie give each clear row something to remove.
        BrowserWebView.getInstance().add(app, "Cats", "https://cats.example/");
        CookieManager.getInstance().setCookie("https://cats.example/", "seen=1");
        assertFalse(BrowserWebView.getInstance().getAll(app).isEmpty());
        assertEquals("seen=1", CookieManager.getInstance().getCookie("https://cats.example/"));

        // Each row opens a confirmation dialog, and its positive button carries out the clear.
        for (int id : new int[]{IdIds.clearHistoryItem, IdIds.clearCookiesItem}) {
            screen.onClick(row(screen, id));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Clearing can finish off the main thread, so this polls up to 100 rounds of 20 ms, about
        // two seconds.
        for (int i = 0; i < 100 && (!BrowserWebView.getInstance().getAll(app).isEmpty()
                || CookieManager.getInstance().getCookie("https://cats.example/") != null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(BrowserWebView.getInstance().getAll(app).isEmpty());
        assertNull(CookieManager.getInstance().getCookie("https://cats.example/"));
    }

    @Test
    public void switchAndLinkRowsKeepTheirChoiceAndStartTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity screen = attached();
        RemoteConfig config = restart(app);
        // The starting values are read first so each assertion expects the flipped value, whatever
        // the defaults are.
        boolean sync = config.isAutoCheck();
        boolean save = SearchEngineSettings.isSavePassword(app);
        // These are the views onClick updates; without them it would meet unset fields.
        SwitchCompat saveSwitch = give(screen, "savePasswordSwitch", new SwitchCompat(screen));
        SwitchCompat syncSwitch = give(screen, "syncToGallerySwitch", new SwitchCompat(screen));
        give(screen, "syncStatusText", new TextView(screen));
        give(screen, "wifiOnlySwitch", new SwitchCompat(screen));

        screen.onClick(row(screen, IdIds.savePasswordItem));
        screen.onClick(row(screen, IdIds.syncToGalleryItem));
        // The browser's pages keep form data as the save passwords row says (LightningView).
        assertEquals(!save, SearchEngineSettings.isSaveFormEnabled(app));
        assertEquals(!save, saveSwitch.isChecked());
        assertEquals(!sync, syncSwitch.isChecked());
        // Kept for the rename of a download, which adds the new file to the gallery when on.
        assertEquals(!sync, restart(app).isAutoCheck());

        // The Wi-Fi only row asks for the battery exemption; once exempt, nothing is asked.
        screen.onClick(row(screen, IdIds.wifiOnlyItem));
        // The exemption request names this package as a package: URI.
        Intent battery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + app.getPackageName(), battery.getDataString());
        // Once the shadow PowerManager reports the package as exempt, requestExemption must start
        // nothing.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        BatteryGuard.requestExemption(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.onClick(row(screen, IdIds.howToDownloadItem));
        assertEquals(HelpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.onClick(row(screen, IdIds.feedbackItem));
        Intent feedback = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback address is passed to the feedback screen as an extra.
        assertEquals(FeedbackLauncher.getFeedbackEmail(), feedback.getStringExtra("email"));
        screen.onClick(row(screen, IdIds.privacyPolicyItem));
        Intent policy = shadowOf(screen).getNextStartedActivity();
        // The privacy policy row opens a mail compose with the policy string as subject, and marks
        // the policy as accepted.
        assertEquals(Intent.ACTION_SENDTO, policy.getAction());
        assertEquals(app.getString(R.string.prefs_privacy_policy), policy.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(PrivacyPolicyHelper.privacyAccepted);
        PrivacyPolicyHelper.privacyAccepted = false; // process-wide; later tests start without it
    }
}
