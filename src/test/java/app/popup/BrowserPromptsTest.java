/*
 * Starts the launcher with its config host pointed at a closed port and checks what the browser
 * screen does itself. Titles reported by the web view must become history, newest first. The
 * default-browser sheet must show at start and pass the system's role answer back. The help banner
 * must show until tapped and stay hidden after a simulated restart. A history row's download item
 * must open its page in the browser. start() builds the launcher and waits for its first tab, and
 * shownWith finds a showing dialog by a view it holds.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.List;

import app.config.RemoteConfig;
import app.config.SettingsStore;
import app.downloads.list.ThumbnailListAdapter;
import browser.BrowserWebView;
import free.video.downloader.activity.BrowserActivity;
import free.video.downloader.activity.MainTabsActivity;
import free.video.downloader.freevideodownloader.R;
import free.video.downloader.freevideodownloader.activity.HelpActivity;
import free.video.downloader.freevideodownloader.activity.HistoryActivity;
import loader.ConfigLoader;
import model.HistoryItem;

/** The browser screen's own calls into history, the default-browser prompt and the help banner. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPromptsTest {

    /**
     * Holds the host property as it was before the class ran, or null if it was unset, so
     * restoreHost can put it back.
     */
    private static String host;

    @BeforeClass
    public static void localConfigHost() {
        // A closed local port: the config and version loads fail at once, on this machine.
        host = System.getProperty(ConfigLoader.HOST_PROPERTY);
        System.setProperty(ConfigLoader.HOST_PROPERTY, "http://127.0.0.1:9");
    }

    @AfterClass
    public static void restoreHost() {
        // System.setProperty rejects a null value, so an unset property is cleared instead.
        if (host == null) System.clearProperty(ConfigLoader.HOST_PROPERTY);
        else System.setProperty(ConfigLoader.HOST_PROPERTY, host);
    }

    private MainTabsActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the package's own launch intent, so the screen starts as it would from the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class, launch).setup().get();
        // The first tab may not exist right after setup, so this waits up to 50 rounds of 20 ms,
        // idling the main looper each time.
        for (int i = 0; i < 50 && activity.tabManager.getCurrentTab() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.tabManager.getCurrentTab());
        return activity;
    }

    @Test
    public void pageTitlesReportedByTheBrowserAreKeptAsHistory() {
        MainTabsActivity activity = start();
        // History is emptied first so the count below holds only the two pages loaded here.
        BrowserWebView.getInstance().clear(activity);
        WebView webView = activity.tabManager.getCurrentTab().getWebView();
        String first = "http://127.0.0.1:9/first.html";
        String second = "http://127.0.0.1:9/second.html";
        activity.tabManager.getCurrentTab().loadUrl(first);
        // Calls the chrome client that the tab registered on its web view, as the browser would on
        // a new title.
        Shadows.shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "First page");
        activity.tabManager.getCurrentTab().loadUrl(second);
        Shadows.shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Second page");

        List<HistoryItem> history = BrowserWebView.getInstance().getAll(activity);
        assertEquals(2, history.size());
        // Newest first: the second page loaded is at index 0.
        assertEquals(second, history.get(0).getUrl());
        assertEquals("Second page", history.get(0).getTitle());
        assertEquals(first, history.get(1).getUrl());
    }

    /** The shown dialog that holds the view, or null. */
    public static Dialog shownWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing skips dialogs that were shown earlier and have since been dismissed.
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) return dialog;
        }
        return null;
    }

    @Test
    public void defaultBrowserPromptShowsAtStartUntilItsLimitAndTheSystemAnswerComesBack() {
        SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        // Interval 0 means the prompt has not been shown yet. Showing it once raises the interval
        // to 1, and at 4 the prompt no longer shows.
        settings.setInterval(0);
        MainTabsActivity activity = start();
        Dialog sheet = shownWith(R.id.prefs_browser_prompt_text);
        TextView text = sheet.findViewById(R.id.prefs_browser_prompt_text);
        assertTrue(text.getText().toString().contains("default browser"));
        assertEquals(1, settings.getInterval());
        assertTrue(DefaultBrowserPrompt.INSTANCE.isPromptShown());

        // "Set" closes the sheet and asks the system for the browser role; the answer comes back.
        sheet.findViewById(R.id.prefs_browser_prompt_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(DefaultBrowserPrompt.INSTANCE.isPromptShown());
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The role request goes out for a result under code 128, and receiveResult below returns
        // the answer under that same request.
        assertEquals(128, request.requestCode);
        // roleRequested stays false until the result arrives, so its flip below shows that the
        // answer was handled.
        assertFalse(BrowserActivity.roleRequested);
        Shadows.shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(BrowserActivity.roleRequested);

        // Once it has been shown its number of times, it stays away.
        settings.setInterval(4);
        assertFalse(DefaultBrowserPrompt.INSTANCE.shouldShowPrompt(activity));
    }

    /** A new process: the kept config is read again from its preferences. */
    private static void newProcess() throws Exception {
        // The field is static, so null is passed as the target; setAccessible lets the write
        // through whatever access the field declares.
        Field instance = RemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void helpBannerShowsOnAFirstStartAndStaysHiddenOnceTapped() throws Exception {
        newProcess();
        MainTabsActivity activity = start();
        View banner = activity.tabManager.getCurrentTab().getTabView().findViewById(R.id.browser_help_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Tapping hides the banner and opens the help screen.
        banner.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(HelpActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The second start reads the config again, so the hidden state must come from what the tap
        // stored.
        newProcess();
        banner = start().tabManager.getCurrentTab().getTabView().findViewById(R.id.browser_help_banner);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void historyRowsDownloadItemOpensItsPageInTheBrowser() {
        MainTabsActivity browser = start();
        String url = "http://127.0.0.1:9/video.html";
        // The history screen behind its guard: the list adapter its onCreate sets up, and a row.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).get();
        ThumbnailListAdapter adapter = new ThumbnailListAdapter(history);
        adapter.addItem(new HistoryItem("Video", url, 1L));
        // A null convertView makes the adapter inflate a fresh row; the ListView only serves as
        // its parent.
        View row = adapter.getView(0, null, new ListView(history));

        row.findViewById(R.id.dl_item_view_id).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the download item, as a tap on that item would.
        Shadows.shadowOf(menu).getOnMenuItemClickListener()
                .onMenuItemClick(menu.getMenu().findItem(R.id.prefs_menu_download));
        ShadowLooper.idleMainLooper();
        // The history screen closes, and the browser's current tab is now on the row's address.
        assertTrue(history.isFinishing());
        assertEquals(url, browser.getCurrentUrl());
    }
}
