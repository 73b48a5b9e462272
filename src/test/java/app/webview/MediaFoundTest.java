/*
 * Checks how media found in a WebView reach the download list: a video reported through
 * WebVideoBridge, or a download started by the page, is handed to DownloadCallbacks.listener as a
 * MediaInfo list for that page once ChromeClient reports progress 100. The static listener and the
 * DownloadCache singleton are shared between tests, so tearDown resets both and shuts the server
 * down. The third test calls WebVideoBridge.eat for two pages on Robolectric's paused main looper
 * and advances the clock, using VideoSiteRouter.isCachedUrl to check that only the second page is
 * cached, and only once its own wait has run.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.DownloadCallbacks;
import app.clipboard.DownloadCache;
import app.extractor.VideoSiteRouter;
import app.media2.MediaInfo;
import app.remote.JsonConfig;
import app.webvideo.bridge.WebVideoBridge;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaFoundTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Resets the static listener and cached downloads so that one test's media do not show up
        // in the next.
        DownloadCallbacks.listener = null;
        DownloadCache.getInstance().clearAll();
        server.shutdown();
    }

    @Test
    public void videoReportedByPageScriptIsListedForThePage() throws Exception {
        server.enqueue(new MockResponse().setBody("0123456789").addHeader("Content-Type", "video/mp4"));
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        String page = server.url("/watch.html").toString();
        String video = server.url("/media/clip.mp4").toString();
        webView.loadUrl(page);
        AtomicReference<ArrayList<MediaInfo>> shown = new AtomicReference<>();
        // Keeps only the latest list passed to the listener; the tests check its contents.
        DownloadCallbacks.listener = (url, tasks, added) -> shown.set(tasks);

        // The page's media finder reports its video through the JS bridge, as the browser tab adds it.
        new WebVideoBridge(activity, webView).popupDialog(video);
        // Full progress on the same WebView is what makes the page's found media reach the
        // listener.
        new ChromeClient().onProgressChanged(webView, 100);

        assertEquals(1, shown.get().size());
        MediaInfo item = shown.get().get(0);
        assertEquals(video, item.getPayload());
        // The base name holds the page URL, while the payload holds the video URL.
        assertEquals(page, item.getBaseName());
        assertEquals(4, item.getWidth());   // type: video
        // Its size is asked of the server in the background.
        RecordedRequest sizeRequest = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/media/clip.mp4", sizeRequest.getPath());
    }

    @Test
    public void downloadStartedByPageIsListedForThatPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        String page = "http://127.0.0.1:8080/watch.html";
        webView.loadUrl(page);
        AtomicReference<ArrayList<MediaInfo>> shown = new AtomicReference<>();
        DownloadCallbacks.listener = (url, tasks, added) -> shown.set(tasks);

        // Empty content disposition and a 1234-byte length: the title comes from the URL's last
        // path segment and the size from the length.
        new DownloadHandler(activity, webView).onDownloadStart("http://127.0.0.1:8080/media/clip.mp4",
                "agent", "", "video/mp4", 1234L);
        new ChromeClient().onProgressChanged(webView, 100);

        assertNotNull(shown.get());
        assertEquals(1, shown.get().size());
        MediaInfo item = shown.get().get(0);
        assertEquals("http://127.0.0.1:8080/media/clip.mp4", item.getPayload());
        assertEquals("clip.mp4", item.getTitle());
        assertEquals(4, item.getWidth());   // type: video
        assertEquals(1234L, item.getSize());
    }

    @Test
    public void hiddenPageTimeoutReportsTheLastPageOpenedAtItsOwnTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonConfig.store(activity, "{\"user_token\":\"token\"}");
        WebView webView = new WebView(activity);
        WebVideoBridge bridge = new WebVideoBridge(activity, webView);
        // Every callback is empty; it is set only so that the bridge has one.
        bridge.setCallback(new WebVideoBridge.Callback() {
            public void onDone(boolean success) { }
            public void onSourceReady() { }
            public void onStop() { }
            public void onLoadingStart() { }
        });
        String first = server.url("/first.html").toString();
        String second = server.url("/second.html").toString();

        // each page's id comes through the bridge and opens the hidden page for it
        webView.loadUrl(first);
        bridge.eat(server.url("/first.mp4").toString(), "1");
        // Five seconds pass before the second page opens, so the two pages' waits start 5 s apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        webView.loadUrl(second);
        bridge.eat(server.url("/second.mp4").toString(), "2");

        // the first page's timeout no longer ends the second's wait
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(VideoSiteRouter.isCachedUrl(first) || VideoSiteRouter.isCachedUrl(second));
        // At 16 s, 11 s after it opened, the second page is cached; the first page never is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(VideoSiteRouter.isCachedUrl(second));
        assertFalse(VideoSiteRouter.isCachedUrl(first));
    }
}
