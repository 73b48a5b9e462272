package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callbacks.DownloadCallbacks;
import app.clipboard.DownloadCache;
import app.extractor.VideoSiteRouter;
import app.media2.MediaInfo;
import app.media2.TimingConfig;
import app.webview.ChromeClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A page of a supported site, served locally, goes through the router into its site parser and on
 * to the media list, one parser family a test. The parsers' selectors, patterns and keys are hidden
 * strings that come back empty: every JSON key reads as "", and jsoup selectors and regex groups
 * built from "" find nothing, so the pages below are written for that.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteParserRouterTest {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final List<String> failed = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = pages.get(pathOf(request));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        DownloadCallbacks.instance = new DownloadCallbacks.DownloadCallback() {
            public List<String> getKeywords() { return new ArrayList<>(); }
            public void reportEvent(String eventType, int position, String videoTitle, String videoUrl) { }
            public void fetch(String url, boolean showDownloadable, TimingConfig callback) { }
            public void onFailed(String sourceUrl) { failed.add(sourceUrl); }
            public void onMediaList(String sourceUrl, List<MediaInfo> videos, boolean success) { }
            public void onMediaInfo(MediaInfo videoInfo) { }
            public String resolveFileName(MediaInfo videoInfo) { return ""; }
        };
    }

    @After
    public void tearDown() throws Exception {
        DownloadCallbacks.instance = null;
        DownloadCache.getInstance().clearAll();
        server.shutdown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Site addresses reach this server as their proxy: "/host/path" stands for http://host/path. */
    private static String pathOf(RecordedRequest request) {
        return request.getRequestLine().split(" ")[1].replaceFirst("^http://", "/");
    }

    private String serveSite(String path, String body) {
        pages.put(path, body);
        return "http:/" + path;
    }

    private String serve(String path, String body) {
        pages.put(path, body);
        return server.url(path).toString();
    }

    /** Loads the page in a browser view as the browser's page-finished callback reports it. */
    private WebView load(String pageUrl) {
        WebView webView = new WebView(app);
        webView.loadUrl(pageUrl);
        VideoSiteRouter.onPageLoaded(app, webView);
        return webView;
    }

    private void awaitPublished(String pageUrl) throws InterruptedException {
        for (int i = 0; i < 250 && !VideoSiteRouter.isCachedUrl(pageUrl); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the router published no media list for " + pageUrl, VideoSiteRouter.isCachedUrl(pageUrl));
    }

    private boolean requested(String path) {
        for (RecordedRequest request : requests) {
            if (path.equals(pathOf(request))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void jsonApi_videoAnswerListsTheQualityItsKeysName() throws Exception {
        // JsonItemParser: the video API answer holds the item whose keys carry the height
        // after a four-character prefix.
        String clip = server.url("/media/v720.mp4").toString();
        String api = serve("/al_video.php?act=show", "{\"\":{\"\":{\"\":{\"mp4_720\":\"" + clip + "\"}}}}");
        String pageUrl = "http://vk.com/video-1_2";

        VideoSiteRouter.fetchSpecialUrlForJs(app, pageUrl, api, "A video");
        awaitPublished(pageUrl);

        ArrayList<MediaInfo> media = DownloadCache.getInstance().getTasks(pageUrl);
        assertEquals(1, media.size());
        assertEquals(clip, media.get(0).getPayload());
        assertEquals(720, media.get(0).getPriority());
        assertEquals(pageUrl, media.get(0).getBaseName());
    }

    @Test
    public void titleBeforeProgress_pageIsStillFetchedForItsParser() throws Exception {
        // The browser's chrome client hears the new page's title before its next progress step.
        String pageUrl = serveSite("/vk.com/video-3_4", "<html><head><title>A video</title></head></html>");
        WebView webView = new WebView(app);
        webView.loadUrl(pageUrl);
        ChromeClient client = new ChromeClient();
        client.onReceivedTitle(webView, "A video");
        client.onProgressChanged(webView, 100);

        awaitPublished(pageUrl);
        assertTrue(requested("/vk.com/video-3_4"));
    }

    @Test
    public void streamList_scriptAnswerListsEachStreamAsDownloadable() throws Exception {
        // StreamParser: the status JSON the page's script pointed at lists its media streams.
        String clip = server.url("/media/clip.mp4").toString();
        String api = serve("/i/api/status/1", "[{\"\":{\"\":[{\"\":{\"\":{\"clip\":{\"\":{\"\":\"" + clip + "\"}}}}}]}}]");
        String pageUrl = "http://twitter.com/someone/status/1";

        VideoSiteRouter.fetchSpecialUrlForJs(app, pageUrl, api, "A post");
        awaitPublished(pageUrl);

        ArrayList<MediaInfo> media = DownloadCache.getInstance().getTasks(pageUrl);
        assertEquals(1, media.size());
        assertEquals(clip, media.get(0).getPayload());
        assertEquals(3, media.get(0).getWidth());
        assertTrue(media.get(0).isDownloadable());
        assertEquals(pageUrl, requests.get(0).getHeader("Referer"));
    }

    @Test
    public void htmlJsoup_interceptedVideoWaitsForTheParserThenShows() throws Exception {
        // JsoupResultParser: its hidden selectors find no source, so the video the browser
        // intercepted on the page is what the media list shows, once the parser has reported.
        String pageUrl = serveSite("/porn300.com/video/1/", "<html><head><title>Clip</title></head>"
                + "<body><video><source src=\"/v/1.mp4\" type=\"video/mp4\"></video></body></html>");
        String intercepted = server.url("/v/1.mp4").toString();
        DownloadCache.getInstance().createFromUrl(app, intercepted, pageUrl, "", false);
        assertEquals(0, DownloadCache.getInstance().getTasks(pageUrl).size());

        WebView webView = load(pageUrl);
        awaitPublished(pageUrl);

        ArrayList<MediaInfo> media = DownloadCache.getInstance().getTasks(pageUrl);
        assertEquals(1, media.size());
        assertEquals(intercepted, media.get(0).getPayload());
        assertEquals(webView.getSettings().getUserAgentString(), requests.get(0).getHeader("User-Agent"));
    }

    @Test
    public void regex_noEmbeddedPostSoTheParserReadsTheFeedPage() throws Exception {
        // SearchParser: no embedded post matches, so the parser fetches the post's feed page (the
        // address less its hidden six-character suffix) and looks for the post there.
        String pageUrl = serveSite("/instagram.com/p/Cabcdef123456/", "<html><body>post</body></html>");

        load(pageUrl);
        awaitPublished(pageUrl);

        assertTrue(requested("/instagram.com/p/Cabcdef1"));
        assertEquals(0, DownloadCache.getInstance().getTasks(pageUrl).size());
        assertTrue(failed.contains(pageUrl));
        assertFalse(VideoSiteRouter.isInstagramUrl(app, "https://www.google.com/search?q=instagram.com"));
    }

    @Test
    public void metaTagAndRedirect_pagesWhoseHiddenSelectorsFindNothingReportAnEmptyList() throws Exception {
        // MetaTagParser and RedirectSearchParser run to their end on the page and find no media.
        String metaPage = serveSite("/xvideos.com/video1/clip", "<html><head><title>Clip</title>"
                + "<meta property=\"og:video\" content=\"/v/2.mp4\"></head><body></body></html>");
        String redirectPage = serveSite("/thumbzilla.com/video/ph1/clip", "<html><body>"
                + "<a href=\"/pornhub.com/view_video?k=1\">watch</a></body></html>");

        load(metaPage);
        awaitPublished(metaPage);
        load(redirectPage);
        awaitPublished(redirectPage);

        assertTrue(failed.contains(metaPage));
        assertTrue(failed.contains(redirectPage));
        assertEquals(2, requests.size());
    }
}
