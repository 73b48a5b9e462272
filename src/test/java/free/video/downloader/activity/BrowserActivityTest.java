/*
 * Robolectric tests that launch the browser screen from the package's launcher intent, wait for
 * its first tab, and then drive it through the address box, menu items, event-bus posts,
 * hand-called web view client callbacks and the download button. Each test checks what the current
 * tab's shadow web view last loaded, what the screen shows, or which screen it started next. A
 * fresh MockWebServer per test supplies loopback URLs and, where needed, real responses. The
 * helpers read the activity field that start sets, so start must run before them. tearDown
 * destroys a live screen and empties the process-wide download cache.
 */
package free.video.downloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.supprot.design.widgit.vo.Record;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.browser.view.LightningView;
import app.callbacks.DownloadCallbacks;
import app.clipboard.DownloadCache;
import app.clipboard.RemoteFetcher;
import app.data.RecordStore;
import app.media2.MediaInfo;
import app.popup.InquiryPopupManager;
import app.webview.ChromeClient;
import app.webview.DownloadHandler;
import app.webvideo.bridge.WebVideoBridge;
import free.video.downloader.freevideodownloader.activity.FilesActivity;
import free.video.downloader.freevideodownloader.activity.HistoryActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import storage.BaseApplication;
import app.model.SuggestionEntry;
import app.model.holders.MarkerHolder;
import app.remote.JsonConfig;
import app.scan.ScanEvent;
import download.DownloadTaskFactory;
import free.video.downloader.freevideodownloader.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import unnamed.DownloadRequest;

/**
 * The browser screen as the app starts it: the launcher, the address box, tabs and suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * Started before each test and shut down after it; its port and url() give every test its own
     * loopback addresses.
     */
    private MockWebServer server;
    /**
     * Stays null in a test that never calls start, so tearDown knows there is no screen to bring
     * down.
     */
    private ActivityController<MainTabsActivity> controller;
    private MainTabsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // A screen left alive would stay on the event bus and get the next test's events.
        if (controller != null && !activity.isDestroyed()) {
            // Steps down through pause, stop and destroy in lifecycle order, so the screen's own
            // teardown runs as it would on a device.
            controller.pause().stop().destroy();
        }
        // The cache is a singleton shared by the whole process, so media found in one test would
        // otherwise count in the next.
        DownloadCache.getInstance().clearAll();
        server.shutdown();
    }

    private MainTabsActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest, so the assertion below also checks that
        // MainTabsActivity is the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainTabsActivity.class.getName(), launch.getComponent().getClassName());
        // setup() carries the screen through create, start, resume and visible before the tab wait
        // begins.
        controller = Robolectric.buildActivity(MainTabsActivity.class, launch).setup();
        activity = controller.get();
        // The saved tabs are read on a worker thread, then the first tab opens on the main thread.
        for (int i = 0; i < 50 && activity.tabManager.getCurrentTab() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            // Runs the main-thread tasks queued so far; the first tab is opened there. With at
            // most 50 rounds of 20 ms, the wait gives up after about one second.
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the 50 rounds ran out with no tab open.
        assertNotNull(activity.tabManager.getCurrentTab());
        return activity;
    }

    private ShadowWebView currentWebView() {
        // The shadow exposes the last loaded URL and the client the screen installed, neither of
        // which the plain WebView offers.
        return Shadows.shadowOf(activity.tabManager.getCurrentTab().getWebView());
    }

    private void submit(String text) {
        AutoCompleteTextView box = activity.findViewById(R.id.search_box);
        // Passing false sets the text without filtering, so submitting starts no suggestion
        // request and opens no dropdown.
        box.setText(text, false);
        // Acts as the keyboard's Go key, reaching the editor action listener the screen set on the
        // box.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherShowsToolbarAndAddressBox() {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        AutoCompleteTextView box = activity.findViewById(R.id.search_box);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(activity.getString(R.string.search_hint), box.getHint().toString());
        // The first tab's view is what the content frame shows.
        FrameLayout content = activity.findViewById(R.id.content_frame);
        assertSame(activity.tabManager.getCurrentTab().getTabView(), content.getChildAt(0));
    }

    @Test
    public void typedUrlLoadsInTheCurrentTab() {
        start();
        // Nothing has to be served here: the shadow web view only records the URL it was asked to
        // load.
        String url = "http://127.0.0.1:" + server.getPort() + "/page.html";
        submit(url);
        assertEquals(url, currentWebView().getLastLoadedUrl());

        // The page's client reports the finished load back to the address box.
        WebView webView = activity.tabManager.getCurrentTab().getWebView();
        // The shadow never loads pages, so the finish callback is invoked by hand on the screen's
        // own client.
        currentWebView().getWebViewClient().onPageFinished(webView, url);
        AutoCompleteTextView box = activity.findViewById(R.id.search_box);
        assertEquals(url, box.getText().toString());
    }

    @Test
    public void searchWordsBecomeTheEngineSearchUrl() {
        start();
        submit("funny cats");
        // Two words with a space are not a URL, so the text becomes the engine's query, with the
        // space encoded as '+'.
        assertEquals("https://www.google.com/search?q=funny+cats", currentWebView().getLastLoadedUrl());
    }

    @Test
    public void secondTabOpensAndSwitches() {
        start();
        LightningView first = activity.tabManager.getCurrentTab();
        // clickMenuItem passes an item with this id to the screen's options-item handler.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_new_tab);
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.tabManager.getTabCount());
        assertNotSame(first, activity.tabManager.getCurrentTab());
        // The new tab is added after the first, at index 1, and becomes current.
        assertEquals(1, activity.tabManager.getCurrentTabIndex());

        // Switching by index must also swap the content frame's child back to the first tab's
        // view.
        activity.tabManager.tabChanged(0);
        assertSame(first, activity.tabManager.getCurrentTab());
        FrameLayout content = activity.findViewById(R.id.content_frame);
        assertSame(first.getTabView(), content.getChildAt(0));
    }

    @Test
    public void nightModeRestartsTheScreenDark() {
        start();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_night_mode);
        // Night mode finishes this screen and starts a new one instead of restyling in place.
        assertTrue(activity.isFinishing());
        Intent restart = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabsActivity.class.getName(), restart.getComponent().getClassName());

        // The restarted screen, built from that intent, must come up with a solid black toolbar.
        MainTabsActivity night = Robolectric.buildActivity(MainTabsActivity.class, restart).setup().get();
        Toolbar toolbar = night.findViewById(R.id.toolbar);
        assertEquals(android.graphics.Color.BLACK,
                ((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void typedTextShowsSuggestions() throws Exception {
        // A suggestion reply: the query followed by its completions, two here, so the adapter
        // should end up with two rows.
        server.enqueue(new MockResponse().setBody("[\"ca\",[\"cats\",\"cars\"]]"));
        // Written before start so the screen finds this template; its %s is replaced by the typed
        // text.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("suggestionUrl", server.url("/complete?q=%s").toString()).commit();
        start();
        AutoCompleteTextView box = activity.findViewById(R.id.search_box);
        box.requestFocus();
        box.setText("ca");
        // The filter runs on its own thread and posts the rows to the main thread.
        ListAdapter adapter = box.getAdapter();
        // Up to 100 rounds of 20 ms, about two seconds, for the filter thread to post its rows.
        for (int i = 0; i < 100 && adapter.getCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Shows the %s was filled with "ca"; takeRequest waits at most one second for the request
        // to arrive.
        assertEquals("/complete?q=ca", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertTrue(adapter.getCount() >= 2);
        // The first row keeps the server's order, so it is the first completion.
        assertEquals("cats", ((SuggestionEntry) adapter.getItem(0)).getTitle());
    }

    @Test
    public void pagesAskedForOnTheBusLoadHere() {
        start();
        // The history's download item, the sites grid and the clipboard offer post these.
        String page = server.url("/videos/clip").toString();
        // Each assertion follows its post with no looper drain, so the screen loads these URLs
        // while the post is still being delivered.
        EventBus.getDefault().post(new DownloadTaskFactory(page, true));
        assertEquals(page, currentWebView().getLastLoadedUrl());
        String site = server.url("/site").toString();
        EventBus.getDefault().post(new DownloadRequest(site));
        assertEquals(site, currentWebView().getLastLoadedUrl());
        String copied = server.url("/copied").toString();
        EventBus.getDefault().post(new ScanEvent(copied, false, true));
        assertEquals(copied, currentWebView().getLastLoadedUrl());
    }

    @Test
    public void languageOrPurchaseChangeRestartsTheScreen() {
        start();
        // As the settings screen posts it after a new language or a purchase.
        EventBus.getDefault().post(new MarkerHolder());
        assertTrue(activity.isFinishing());
        Intent restart = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabsActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void rendererKilledBySystemRestartsTheScreen() {
        start();
        // The remote config is stored before the callback so the handling below runs under that
        // setting.
        JsonConfig.store(activity, "{\"policy_empty\":true}");
        WebView view = activity.tabManager.getCurrentTab().getWebView();
        // didCrash false means the system ended the renderer rather than it crashing; returning
        // true tells WebView the app dealt with it, so the app process is not killed.
        assertTrue(Shadows.shadowOf(view).getWebViewClient().onRenderProcessGone(view, new RenderProcessGoneDetail() {
            public boolean didCrash() { return false; }
            public int rendererPriorityAtExit() { return 0; }
        }));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bottomNavigationOpensTheFilesPages() {
        start();
        com.google.android.material.bottomnavigation.BottomNavigationView navigation = activity.findViewById(R.id.browser_navigation);
        // The browser itself is the first item of the bottom navigation.
        assertEquals(R.id.dl_menu_item_first_tab, navigation.getSelectedItemId());
        ShadowActivity screen = Shadows.shadowOf(activity);
        // Drops what launch started, so the next started activity is the one the click caused.
        screen.clearNextStartedActivities();
        activity.findViewById(R.id.dl_menu_item_second_tab).performClick();
        Intent downloading = screen.getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), downloading.getComponent().getClassName());
        // The second item opens the files pages at position 1 and the third at position 2; the
        // exact flags check shows reorder-to-front is the only flag set, so an existing files
        // screen is brought forward.
        assertEquals(1, downloading.getIntExtra("position", -1));
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, downloading.getFlags());
        activity.findViewById(R.id.dl_menu_item_third_tab).performClick();
        assertEquals(2, screen.getNextStartedActivity().getIntExtra("position", -1));
        // This screen stays the selected first tab.
        assertEquals(R.id.dl_menu_item_first_tab, navigation.getSelectedItemId());
    }

    @Test
    public void menuOpensHistoryWhoseUrlLoadsHereAndSettings() {
        start();
        ShadowActivity screen = Shadows.shadowOf(activity);
        screen.clickMenuItem(R.id.action_history);
        // History is started for a result, so the URL picked there comes back through
        // onActivityResult.
        ShadowActivity.IntentForResult history = screen.getNextStartedActivityForResult();
        assertEquals(HistoryActivity.class.getName(), history.intent.getComponent().getClassName());
        String url = server.url("/visited").toString();
        // Delivers the result as if the history screen returned with a picked URL, which must load
        // in the current tab.
        screen.receiveResult(history.intent, Activity.RESULT_OK, new Intent().putExtra("url", url));
        assertEquals(url, currentWebView().getLastLoadedUrl());

        // Clears the queue so only the settings start is seen next.
        screen.clearNextStartedActivities();
        screen.clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    /** The page's JS bridge reports a video; the web view's download listener, with {@code image}, a picture. */
    private void report(String video, String image) {
        WebView webView = activity.tabManager.getCurrentTab().getWebView();
        // A new bridge on the current tab's view reports one video URL for the page being shown.
        new WebVideoBridge(activity, webView).popupDialog(server.url(video).toString());
        if (image != null) {
            // Reports the picture through the download listener with an image/jpeg type and a
            // content length of 7.
            new DownloadHandler(activity, webView).onDownloadStart(server.url(image).toString(), "agent", "", "image/jpeg", 7);
        }
        // Full progress is reported last; the looper is then drained so the work posted by the
        // bridge, handler and client runs before the caller reads the button.
        new ChromeClient().onProgressChanged(webView, 100);
        ShadowLooper.idleMainLooper();
    }

    private String downloadCount() {
        TextView button = activity.findViewById(R.id.button_download);
        // A hidden button reads as the empty string, which lets tests compare "no media" with "".
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "";
    }

    @Test
    public void foundMediaAreListedByFileNameAndDownloadIntoTheStorageFolder() throws Exception {
        byte[] video = "video bytes".getBytes();
        // Paths ending in .mp4 get the video bytes with a video/mp4 type; all other paths get the
        // text "picture". The order of requests does not matter.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().endsWith(".mp4") ? new MockResponse().setBody(new Buffer().write(video))
                        .addHeader("Content-Type", "video/mp4") : new MockResponse().setBody("picture");
            }
        });
        start();
        // page.length() keeps each page's media apart: "/first.html" gives 11 and clip11.mp4,
        // "/second.html" gives 12 and clip12.mp4.
        for (String page : new String[]{"/first.html", "/second.html"}) {
            submit(server.url(page).toString());
            report("/media/clip" + page.length() + ".mp4", "/media/pic" + page.length() + ".jpg");
            activity.findViewById(R.id.button_download).performClick();
            // The download button opens a dialog listing the page's media by file name.
            ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.media_list);
            String name = (String) sheet.getAdapter().getItem(0);
            String other = (String) sheet.getAdapter().getItem(1);
            // The list order is not fixed, so the names are swapped when the video comes second.
            if (!name.endsWith(".mp4")) {
                other = name;
                name = (String) sheet.getAdapter().getItem(1);
            }
            assertTrue(name, name.endsWith(".mp4") && other.endsWith(".jpg"));
            File file = new File(app.config.FileStorage.getCacheDirectory(activity), name);
            // The file must be absent before the click so the wait below sees this download and
            // not an earlier one.
            assertTrue(!file.exists());

            ShadowDialog.getLatestDialog().findViewById(R.id.media_download).performClick();
            // Up to 250 rounds of 20 ms, about five seconds, until the file exists at full length.
            for (int i = 0; i < 250 && (!file.isFile() || file.length() < video.length); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            org.junit.Assert.assertArrayEquals(video, Files.readAllBytes(file.toPath()));
            // The record kept under the video's URL must reach state 2 once the file is written.
            assertEquals(2, RecordStore.getInstance().findByKey(activity, server.url("/media/clip" + page.length() + ".mp4").toString()).getState());
        }
    }

    @Test
    public void tabChangesAndItemDetailsShowThePageMediaCount() {
        start();
        submit(server.url("/videos.html").toString());
        // One video and no picture, so the count is 1.
        report("/media/a.mp4", null);
        assertEquals("1", downloadCount());
        LightningView first = activity.tabManager.getCurrentTab();
        // The new tab's page has no media, so the button is hidden and reads as "".
        activity.newTab(null, true);
        assertEquals("", downloadCount());
        // Switching back restores "1", so counts follow the page and are not reset by a tab
        // change.
        activity.tabManager.tabChanged(activity.tabManager.getTabIndex(first));
        assertEquals("1", downloadCount());

        // The details of one more item of the page arrive.
        MediaInfo more = new MediaInfo();
        // The page's URL as base name ties this item to the first tab's page, and adding it to
        // that page's cache list gives the page two items.
        more.setBaseName(first.getCurrentUrl());
        more.setSize(10);
        DownloadCache.getInstance().getTasks(first.getCurrentUrl()).add(more);
        // The fetch of the item's details makes the screen refresh its count, which rises to "2".
        new RemoteFetcher().fetch(activity, more);
        ShadowLooper.idleMainLooper();
        assertEquals("2", downloadCount());
    }

    @Test
    public void pageStartFollowsBackButtonAndContinuingClosesThePlaceholderTab() {
        String url = server.url("/last").toString();
        Bundle tab = new Bundle();
        // One saved tab with a URL and a time, stored under WEBVIEW_0 in the file the screen
        // restores its tabs from; it must be written before start.
        tab.putString("URL_KEY", url);
        tab.putLong("TIME_KEY", 1L);
        Bundle saved = new Bundle();
        saved.putBundle("WEBVIEW_0", tab);
        BaseApplication.writeBundleToStorage(RuntimeEnvironment.getApplication(), saved, "SAVED_TABS.parcel");
        // The singleton is reset so the continue-browsing question is asked again in this test.
        InquiryPopupManager.getInstance().reset();
        start();
        // The restored tab and, over it, the blank tab put on top for the continue-browsing question.
        assertEquals(2, activity.tabManager.getTabCount());
        // The placeholder put on top of the restored tab is incognito.
        assertTrue(activity.tabManager.getTab(1).isIncognito());
        // Dismissing the question closes the placeholder, leaving only the restored tab with its
        // saved URL.
        app.popup.BrowserPromptsTest.shownWith(R.id.prefs_inquiry_dismiss_group)
                .findViewById(R.id.prefs_inquiry_dismiss_group).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.tabManager.getTabCount());
        assertEquals(url, activity.tabManager.getCurrentTab().getCurrentUrl());

        // A page of the current tab starts: the back button follows its history.
        currentWebView().setCanGoBack(true);
        WebView webView = activity.tabManager.getCurrentTab().getWebView();
        // Called by hand on the screen's client; the screen reads canGoBack from the view and
        // enables the back button.
        currentWebView().getWebViewClient().onPageStarted(webView, server.url("/next").toString(), null);
        assertTrue(activity.findViewById(R.id.button_back).isEnabled());
    }

    @Test
    public void firstFocusAfterResumeOffersTheCopiedLink() {
        start();
        // A loopback link to an .mp4 file, placed on the clipboard as plain text.
        String url = "http://127.0.0.1:" + server.getPort() + "/copied.mp4";
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        // The offer asks for the clipboard under its hidden (here empty) service name.
        ShadowContextImpl base = Shadow.extract(activity.getBaseContext());
        base.setSystemService("", clipboard);
        // The offer comes on the first window focus after a resume, so the screen is paused and
        // resumed before focus is given.
        controller.pause().resume().windowFocusChanged(true);
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.dl_link_text);
        assertEquals(url, link.getText().toString());
    }
}
