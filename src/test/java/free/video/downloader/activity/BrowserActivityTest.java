package free.video.downloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import app.browser.view.LightningView;
import app.model.SuggestionEntry;
import app.model.holders.MarkerHolder;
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

    private MockWebServer server;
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
            controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    private MainTabsActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainTabsActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainTabsActivity.class, launch).setup();
        activity = controller.get();
        // The saved tabs are read on a worker thread, then the first tab opens on the main thread.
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

    private ShadowWebView currentWebView() {
        return Shadows.shadowOf(activity.tabManager.getCurrentTab().getWebView());
    }

    private void submit(String text) {
        AutoCompleteTextView box = activity.findViewById(R.id.search_box);
        box.setText(text, false);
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
        String url = "http://127.0.0.1:" + server.getPort() + "/page.html";
        submit(url);
        assertEquals(url, currentWebView().getLastLoadedUrl());

        // The page's client reports the finished load back to the address box.
        WebView webView = activity.tabManager.getCurrentTab().getWebView();
        currentWebView().getWebViewClient().onPageFinished(webView, url);
        AutoCompleteTextView box = activity.findViewById(R.id.search_box);
        assertEquals(url, box.getText().toString());
    }

    @Test
    public void searchWordsBecomeTheEngineSearchUrl() {
        start();
        submit("funny cats");
        assertEquals("https://www.google.com/search?q=funny+cats", currentWebView().getLastLoadedUrl());
    }

    @Test
    public void secondTabOpensAndSwitches() {
        start();
        LightningView first = activity.tabManager.getCurrentTab();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_new_tab);
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.tabManager.getTabCount());
        assertNotSame(first, activity.tabManager.getCurrentTab());
        assertEquals(1, activity.tabManager.getCurrentTabIndex());

        activity.tabManager.tabChanged(0);
        assertSame(first, activity.tabManager.getCurrentTab());
        FrameLayout content = activity.findViewById(R.id.content_frame);
        assertSame(first.getTabView(), content.getChildAt(0));
    }

    @Test
    public void nightModeRestartsTheScreenDark() {
        start();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_night_mode);
        assertTrue(activity.isFinishing());
        Intent restart = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabsActivity.class.getName(), restart.getComponent().getClassName());

        MainTabsActivity night = Robolectric.buildActivity(MainTabsActivity.class, restart).setup().get();
        Toolbar toolbar = night.findViewById(R.id.toolbar);
        assertEquals(android.graphics.Color.BLACK,
                ((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void typedTextShowsSuggestions() throws Exception {
        server.enqueue(new MockResponse().setBody("[\"ca\",[\"cats\",\"cars\"]]"));
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("suggestionUrl", server.url("/complete?q=%s").toString()).commit();
        start();
        AutoCompleteTextView box = activity.findViewById(R.id.search_box);
        box.requestFocus();
        box.setText("ca");
        // The filter runs on its own thread and posts the rows to the main thread.
        ListAdapter adapter = box.getAdapter();
        for (int i = 0; i < 100 && adapter.getCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("/complete?q=ca", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertTrue(adapter.getCount() >= 2);
        assertEquals("cats", ((SuggestionEntry) adapter.getItem(0)).getTitle());
    }

    @Test
    public void pagesAskedForOnTheBusLoadHere() {
        start();
        // The history's download item, the sites grid and the clipboard offer post these.
        String page = server.url("/videos/clip").toString();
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
}
