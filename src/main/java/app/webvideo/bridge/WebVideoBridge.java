/*
 * Receives calls from JavaScript running in a WebView page and turns them into download entries
 * for the page being viewed. Each exported method is called on the WebView's JavaScript bridge
 * thread. Work that touches the WebView or the Callback is therefore posted to the UI thread,
 * while playlist parsing, media collection and result parsing go to TaskExecutor. Results go into
 * the DownloadCache singleton, keyed by page URL, or through VideoSiteRouter, which fetches and
 * publishes lists. The Callback then hears onLoadingStart, onSourceReady, onStop or onDone. Static
 * fields hold one-shot flags and pending search results shared by every instance, and a hidden
 * WebView with a Handler-driven timeout runs follow-up scripts for some sources.
 */
package app.webvideo.bridge;

import app.config.FeatureFlags;
import app.config.EventReporter;
import app.config.ErrorLogger;
import config.UserAgentProvider;

import app.http.HttpRequest;
import app.http.HttpResponse;

import app.resids.StringDecryptor;

import app.net.HttpClient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;

import app.clipboard.ClipboardHelper;
import app.clipboard.SearchParser;
import app.clipboard.UserAgentUtil;
import app.clipboard.PlaylistParser;
import app.clipboard.DownloadCache;
import app.clipboard.TaskExecutor;
import app.clipboard.ConfigCache;

import app.parser.SearchResultParser2;
import app.parser.JsonResultParser2;
import parser.PromptCounter;
import app.parser.MediaJsonParser;
import app.parser.VideoSourceParser;

import app.extractor.VideoSiteRouter;

import app.webview.InterceptingWebViewClient;

/**
 * JavaScript 桥接层 - 处理来自 WebView 页面 JS 的各种回调
 */
public class WebVideoBridge {

    /**
     * One-shot flag shared by all instances. drinkSuc sets it to -1 and isDrinkDone reports that;
     * this class never sets it back, so later drinkSuc calls do nothing.
     */
    private static int drinkSuccess = 0;
    /**
     * Same one-shot pattern, used by walkSuc and isWalkDone.
     */
    private static int walkSuccess = 0;
    /**
     * Same one-shot pattern, used by commonSuc and isCommonDone, but set only after the URL check
     * in commonSuc passes.
     */
    private static int commonSuccess = 0;
    /**
     * Numeric page id last sent down the fetch path in handleSourceUrl. It is compared there so
     * that a repeat of the same id, once a task has started, only reports the source ready.
     */
    private static String lastSource = null;
    /**
     * Search results stored by jia and consumed by handleDrink. Being static, a result stored
     * through one bridge is seen by all, and it is overwritten only when a new parse yields at
     * least one item.
     */
    private static ArrayList<MediaInfo> pendingItems = null;
    /**
     * Public one-shot flag for rdShowRed; once true, this class does not send that onDone notice
     * again.
     */
    public static boolean rdRed = false;
    /**
     * Public one-shot flag for fbNewStyle, following the same pattern as rdRed.
     */
    public static boolean fbStyleNew = false;

    /**
     * Host activity, used as the Context for every cache and router call and to post work to the
     * UI thread.
     */
    private Activity activity;
    /**
     * Visible WebView whose current URL and title name the tasks created by most handlers; the
     * handlers read it inside UI-thread runnables.
     */
    private WebView webView;
    /**
     * Progress listener. It is null until setCallback is called, and most handlers return early or
     * skip notification while it is null.
     */
    private Callback callback;
    /**
     * Off-screen WebView created by openHiddenPage and torn down by destroyHiddenWebView. Its tag
     * carries the page URL that fetchAndReport reports against.
     */
    public  WebView hiddenWebView;
    /**
     * Created lazily by openHiddenPage on the thread that first calls it; pfail and candy post
     * message 21 only once it exists.
     */
    private Handler handler;
    /**
     * Time of the last accepted june or candy call, or of a fetchAndReport that found results.
     * june, candy and xan drop any call that arrives within 1000 ms of it.
     */
    private long lastActionTime; // 记录上一次操作的时间戳

    /**
     * Stores the host and the visible WebView; the listener is attached later through setCallback.
     */
    public WebVideoBridge(Activity context, WebView wv) {
        activity = context;
        webView = wv;
    }

    /**
     * Forwards a message from page script to ErrorLogger, with the activity as context.
     */
    @JavascriptInterface
    public void xlog(String message) {
        ErrorLogger.logMessage(activity, message);
    }

    /**
     * Bridge methods run off the UI thread, so the cache update that reads the WebView's URL and
     * title is posted to it. The page's existing tasks are cleared first so the new media URL
     * replaces them rather than joining them, and then the listener is stopped.
     */
    @JavascriptInterface
    public void popupDialog(final String mediaUrl) {
        if (activity == null || webView == null) return;
        if (TextUtils.isEmpty(mediaUrl)) return;
        
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    DownloadCache.getInstance().clearTasks(webView.getUrl());
                    DownloadCache.getInstance().createFromUrl(activity, mediaUrl, webView.getUrl(), webView.getTitle(), true);
                    if (callback != null) {
                        callback.onStop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same clear-then-create flow as popupDialog, but the listener is not stopped.
     */
    @JavascriptInterface
    public void getImageUrl(final String mediaUrl) {
        if (activity == null || webView == null) return;
        if (TextUtils.isEmpty(mediaUrl)) return;
        
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    DownloadCache.getInstance().clearTasks(webView.getUrl());
                    DownloadCache.getInstance().createFromUrl(activity, mediaUrl, webView.getUrl(), webView.getTitle(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks for a prepared video URL first and falls back to a server fetch. After splitting on a
     * decrypted separator, the sixth piece (index 5) is cut at its first non-digit, so a piece
     * such as 12345abc gives 12345. A URL with fewer pieces throws; the exception is caught and
     * the key stays empty, which skips the lookup.
     */
    @JavascriptInterface
    public void moon(String type, String url) {
        if (activity == null) return;

        ErrorLogger.logMessage(activity, StringDecryptor.decrypt("", "") + type);
        String shortUrl = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                shortUrl = url.split(StringDecryptor.decrypt("", ""))[5];
                for (int i = 0; i < shortUrl.length(); i++) {
                    if (shortUrl.charAt(i) < '0' || shortUrl.charAt(i) > '9') {
                        shortUrl = shortUrl.substring(0, i);
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A hit in JsonResultParser2.promptMap short-circuits the method: the mapped URL
            // becomes the page's only task and the listener is stopped on the UI thread.
            if (!TextUtils.isEmpty(shortUrl) &&
                JsonResultParser2.promptMap != null &&
                JsonResultParser2.promptMap.containsKey(shortUrl)) {
                String videoUrl = JsonResultParser2.promptMap.get(shortUrl);

                DownloadCache.getInstance().clearTasks(url);
                DownloadCache.getInstance().createFromUrl(activity, videoUrl, url, StringDecryptor.decrypt("", ""), true);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        onLightDone();
                    }
                });
                return;
            }
        }
        
        // Loading is signalled before the type lookup and the server fetch, both of which run on
        // the bridge thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showLoading();
            }
        });
        
        // For one decrypted type value, the fifth piece (index 4) is a media id. It is used to
        // query the real type, sending the session headers captured by InterceptingWebViewClient.
        // Any failure is printed and leaves type unchanged.
        String mediaId = "";
        if (type.equals(StringDecryptor.decrypt("", ""))) {
            try {
                mediaId = url.split(StringDecryptor.decrypt("", ""))[4];
                String requestUrl = StringDecryptor.decrypt("", "") + mediaId;
                HttpRequest req = new HttpRequest.RequestBuilder()
                        .url(requestUrl)
                        .addHeader(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") + mediaId)
                        .addHeader(StringDecryptor.decrypt("", ""), InterceptingWebViewClient.igWwwClaim)
                        .addHeader(StringDecryptor.decrypt("", ""), InterceptingWebViewClient.asbdId)
                        .addHeader(StringDecryptor.decrypt("", ""), InterceptingWebViewClient.igCsrfToken)
                        .build();
                HttpResponse response = HttpClient.getInstance().newCall(req).execute();
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    JSONObject root = new JSONObject(body);
                    type = root.getJSONObject(StringDecryptor.decrypt("", ""))
                            .getJSONObject(StringDecryptor.decrypt("", ""))
                            .getString(StringDecryptor.decrypt("", ""));
                }
                response.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // When the looked-up type equals another decrypted value, an empty list is published
            // and no server fetch follows.
            if (type.equals(StringDecryptor.decrypt("", ""))) {
                VideoSiteRouter.notifyVideoList(activity, url, "", new ArrayList(), null);
                return;
            }
        }

        // Any cached result and tasks for the URL are dropped so the request starts fresh. The
        // request URL is the configured API prefix with type appended.
        VideoSiteRouter.removeCachedUrl(url);
        DownloadCache.getInstance().clearTasks(url);
        String apiUrl = ConfigCache.getApiPrefix(activity);
        VideoSiteRouter.fetchSpecialUrlForJs(activity, url, apiUrl + type, StringDecryptor.decrypt("", ""));
    }

    /**
     * Posted to the UI thread because handleRunI reads the WebView.
     */
    @JavascriptInterface
    public void runI(final String imageUrl) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                handleRunI(imageUrl);
            }
        });
    }

    /**
     * Adds the image as a task for the current page without clearing existing ones, then stops the
     * listener. Nothing happens until a callback is set.
     */
    private void handleRunI(String imageUrl) {
        if (activity == null || webView == null || callback == null) return;

        DownloadCache.getInstance().addTaskForUrl(activity, imageUrl, webView.getUrl(), webView.getTitle());
        callback.onStop();
    }

    /**
     * Posted to the UI thread so handleTree can read the WebView.
     */
    @JavascriptInterface
    public void tree(final String url) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                handleTree(url);
            }
        });
    }

    /**
     * Replaces the page's tasks with a single short-format entry of width 2, built from the URL
     * with the page URL and title.
     */
    private void handleTree(String url) {
        if (activity == null || webView == null) return;

        ArrayList<MediaInfo> items = new ArrayList();
        items.add(ClipboardHelper.buildFormatShort(url, webView.getUrl(), 2, "", webView.getTitle()));
        DownloadCache.getInstance().replaceTasks(activity, webView.getUrl(), items);
    }

    /**
     * Posted to the UI thread so submitVideo can read the WebView.
     */
    @JavascriptInterface
    public void runV(final String title, final String url) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                submitVideo(title, url);
            }
        });
    }

    /**
     * The title from script is passed first and url last to addTaskWithInfo, with the page URL and
     * title between them; the listener is then stopped.
     */
    private void submitVideo(String title, String url) {
        if (activity == null || webView == null) return;
        if (callback == null) return;

        DownloadCache.getInstance().addTaskWithInfo(activity, title, webView.getUrl(), webView.getTitle(), url);
        callback.onStop();
    }

    /**
     * Reports success to the listener at most once per process, through the static flag.
     */
    @JavascriptInterface
    public void drinkSuc() {
        if (drinkSuccess == -1) return;

        drinkSuccess = -1;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onDone(true);
                }
            }
        });
    }

    /**
     * True once drinkSuc has run.
     */
    public static boolean isDrinkDone() {
        return drinkSuccess == -1;
    }

    /**
     * Posted to the UI thread so handleDrink can read the WebView and notify the listener.
     */
    @JavascriptInterface
    public void drink(final String content) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                handleDrink(content);
            }
        });
    }

    /**
     * Takes one of two paths. If jia has stored results and the first one's base name appears in
     * content, those results are rebuilt for the current page and published. Otherwise content is
     * searched for a post id, which drives a server fetch.
     */
    private void handleDrink(String content) {
        ArrayList<MediaInfo> temp;

        if (activity == null || webView == null || callback == null) return;

        if (pendingItems != null && !pendingItems.isEmpty() &&
            content.contains(pendingItems.get(0).getBaseName())) {
            // Each item is rebuilt through buildFormatShort so it carries this page's URL, with
            // priority, rank and media type copied from the stored item.
            DownloadCache.getInstance().clearTasks(webView.getUrl());
            temp = new ArrayList();
            for (int i = 0; i < pendingItems.size(); i++) {
                MediaInfo item = ClipboardHelper.buildFormatShort(
                        pendingItems.get(i).getPayload(),
                        webView.getUrl(),
                        pendingItems.get(i).getWidth(),
                        pendingItems.get(i).getUrl(),
                        pendingItems.get(i).getTitle());
                item.setPriority(pendingItems.get(i).getPriority());
                item.setRank(pendingItems.get(i).getRank());
                item.setMediaType(pendingItems.get(i).getMediaType());
                temp.add(item);
            }
            VideoSiteRouter.notifyVideoList(activity, webView.getUrl(), "", temp, null);
            // A started task means a source can be used right away; otherwise the listener is
            // stopped.
            if (DownloadCache.getInstance().hasStartedTask(webView.getUrl())) {
                callback.onSourceReady();
            } else {
                callback.onStop();
            }
        } else {
            // The first regex match is used with its first character dropped, so a match such as
            // xABC yields ABC. Content with no match does nothing beyond the log line.
            ErrorLogger.logMessage(activity, StringDecryptor.decrypt("", "") + content);
            Matcher matcher = Pattern.compile(StringDecryptor.decrypt("", "")).matcher(content);
            if (matcher.find()) {
                callback.onLoadingStart();
                String postId = matcher.group().substring(1);
                String apiUrl = "";
                // A captured CSRF token longer than 50 characters selects the primary prefix and
                // suffix; a missing or shorter token selects the fallback pair.
                if (!TextUtils.isEmpty(InterceptingWebViewClient.csrfToken) &&
                    InterceptingWebViewClient.csrfToken.length() > 50) {
                    apiUrl = ConfigCache.getPrimaryPrefix(activity) + postId + ConfigCache.getPrimarySuffix(activity);
                } else {
                    apiUrl = ConfigCache.getFallbackPrefix(activity) + postId + ConfigCache.getFallbackSuffix(activity);
                }
                VideoSiteRouter.fetchSpecialUrlForJs(activity, webView.getUrl(), apiUrl, webView.getTitle());
            }
        }
    }

    /**
     * Skips null arguments, pages that already have a started task, and pages for which
     * UserAgentProvider.isAllowed returns true. The remaining work reads the playlist over the
     * network, so it runs on TaskExecutor.
     */
    @JavascriptInterface
    public void m3u8Content(final String referer, final String url, final String pageUrl, final String title) {
        if (referer == null) return;
        if (url == null) return;
        if (pageUrl == null) return;

        if (DownloadCache.getInstance().hasStartedTask(pageUrl)) {
            return;
        }

        if (UserAgentProvider.getInstance().isAllowed(activity, pageUrl)) {
            return;
        }

        TaskExecutor.getInstance().submit(new Runnable() {
            public void run() {
                downloadM3u8(url, referer, pageUrl, title);
            }
        });
    }

    private void downloadM3u8(String url, String referer, String pageUrl, String title) {
        String host = ClipboardHelper.extractHost(url);
        String baseUrl = "";
        int qIdx = url.indexOf('?');
        if (qIdx > 0) {
            int slashIdx = url.substring(0, qIdx).lastIndexOf('/');
            baseUrl = url.substring(0, slashIdx + 1);
        } else {
            baseUrl = url.substring(0, url.lastIndexOf('/') + 1);
        }
        JsonRequestBuilder parser = new JsonRequestBuilder();
        // The quality passed on is whatever getCount returns after parsing, which is 720 if the
        // parse leaves it unchanged.
        parser.setCount(720);
        PlaylistParser.parseMediaPlaylist(activity, referer, parser, host, baseUrl, pageUrl, UserAgentUtil.getUserAgent(activity), "");
        // Only a playlist that yields at least one timestamp becomes an entry, with the parser's
        // JSON string as the entry's first argument.
        if (parser.getTimestampCount() > 0) {
            parser.setUnitId(url);
            if (FeatureFlags.isFlagEnabled(activity)) {
                parser.markIgnoreEtag();
            }
            MediaInfo item = ClipboardHelper.buildVideoFormat(parser.toJsonString(), pageUrl, title, parser.getCount(), 0, "");
            item.setOverrideName(pageUrl);
            item.setTag(UserAgentUtil.getUserAgent(activity));
            // A positive ratio is truncated to an int rank, so 2.7 becomes 2; a ratio of zero or
            // less leaves the rank unset.
            if (parser.getRatio() > 0.0d) {
                item.setRank((int) parser.getRatio());
            }
            item.setStreaming(parser.isEnabled());
            // The entry goes to the cache through addIfAbsent rather than replacing the page's
            // tasks.
            DownloadCache.getInstance().addIfAbsent(activity, item);
        }
    }

    /**
     * Publishes an empty list for the page and reports a zero count. It then closes the hidden
     * WebView through message 21, if the Handler exists.
     */
    @JavascriptInterface
    public void pfail(final String pageUrl) {
        if (activity == null) return;

        VideoSiteRouter.notifyVideoList(activity, pageUrl, "", new ArrayList(), null);
        EventReporter.reportSpecial(activity, pageUrl, 0, "", StringDecryptor.decrypt("", ""));
        if (handler != null) {
            handler.sendEmptyMessage(21);
        }
    }

    /**
     * One-shot like drinkSuc, but the flag is set only when VideoSiteRouter accepts the URL, so a
     * rejected URL leaves later calls free to succeed.
     */
    @JavascriptInterface
    public void commonSuc(final String videoUrl) {
        if (commonSuccess == -1) return;
        if (!VideoSiteRouter.isIdaprikolUrl(activity, videoUrl)) return;

        commonSuccess = -1;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onDone(true);
                }
            }
        });
    }

    /**
     * True once commonSuc has accepted a URL.
     */
    public static boolean isCommonDone() {
        return commonSuccess == -1;
    }

    /**
     * Builds PlaylistParser.customHeader from a JSON array of strings. Each string is kept once,
     * and its first piece before a decrypted separator is added after the last string in a run
     * sharing that piece. For [a1, a2, b1], where a1 and a2 share piece A, the list becomes a1,
     * a2, A, b1, B.
     */
    @JavascriptInterface
    public void lg(String headerContents) {
        try {
            JSONArray items = new JSONArray(headerContents);
            ArrayList<String> deduped = new ArrayList();
            int i = 0;
            while (i < items.length()) {
                String item = items.getString(i);
                if (!deduped.contains(item)) {
                    deduped.add(item);
                }
                String host = item.split(StringDecryptor.decrypt("", ""))[0];
                i++;
                if (i < items.length()) {
                    String nextHost = items.getString(i).split(StringDecryptor.decrypt("", ""))[0];
                    // Skipping here defers the piece until the last item of its run, or drops it
                    // if it is already listed.
                    if (TextUtils.equals(nextHost, host) || deduped.contains(host)) {
                        continue;
                    }
                    deduped.add(host);
                } else if (!deduped.contains(host)) {
                    deduped.add(host);
                }
            }

            // The first entry is appended as it is. Each later one is formatted with a weight that
            // starts at 9 and falls by one per entry, stopping at 1. A parse error leaves the
            // previous header in place.
            StringBuilder builder = new StringBuilder();
            int weight = 10;
            for (int j = 0; j < deduped.size(); j++) {
                if (weight == 10) {
                    builder.append(deduped.get(j));
                } else {
                    String formatted = String.format(Locale.US, StringDecryptor.decrypt("", ""), deduped.get(j), weight);
                    builder.append(formatted);
                }
                if (weight > 1) {
                    weight--;
                }
            }
            PlaylistParser.customHeader = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the page has no started task, PromptCounter's videos for it are published, and
     * promptCount is stored only when videos were found and the count is non-empty. promptText is
     * then cut from a decrypted start offset up to the next occurrence of another decrypted text.
     */
    @JavascriptInterface
    public void vkt(String title, String promptCount, String promptText, String pageUrl) {
        if (activity == null) return;
        if (promptCount == null) return;
        if (!DownloadCache.getInstance().hasStartedTask(pageUrl)) {
            ArrayList<MediaInfo> items = new PromptCounter().findVideos(activity, "", pageUrl, title);
            if (!items.isEmpty()) {
                VideoSiteRouter.notifyVideoList(activity, pageUrl, "", items, null);
                if (!promptCount.isEmpty()) {
                    PromptCounter.promptCount = promptCount;
                }
            }
        }
        if (promptText == null || !promptText.contains(StringDecryptor.decrypt("", ""))) return;
        int textStart = promptText.indexOf(StringDecryptor.decrypt("", "")) + StringDecryptor.decrypt("", "").length();
        // A textEnd of -1 means no end text follows, so the substring runs to the end of
        // promptText.
        int textEnd = promptText.indexOf(StringDecryptor.decrypt("", ""), textStart);
        PromptCounter.promptText = promptText.substring(textStart, textEnd == -1 ? promptText.length() : textEnd);
    }

    /**
     * Only tells the listener that loading began, on the UI thread.
     */
    @JavascriptInterface
    public void torch() {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (callback != null) {
                        callback.onLoadingStart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs a fixed decrypted message, then continues on the UI thread.
     */
    @JavascriptInterface
    public void light() {
        ErrorLogger.logMessage(activity, StringDecryptor.decrypt("", ""));
        activity.runOnUiThread(new Runnable() {
            public void run() {
                handleLight();
            }
        });
    }

    /**
     * An existing task with width 3 or a positive priority counts as a usable result: the listener
     * stops and no fetch is made. Otherwise the page's tasks are cleared and a server fetch for
     * the page begins.
     */
    private void handleLight() {
        if (activity == null || webView == null) return;
        if (callback == null) return;

        String pageUrl = webView.getUrl();
        ArrayList<MediaInfo> tasks = DownloadCache.getInstance().getTasks(pageUrl);
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getWidth() == 3 || tasks.get(i).getPriority() > 0) {
                callback.onStop();
                return;
            }
        }
        callback.onLoadingStart();
        DownloadCache.getInstance().clearTasks(pageUrl);
        VideoSiteRouter.fetchSpecialUrlForJs(activity, pageUrl, StringDecryptor.decrypt("", ""), webView.getTitle());
    }

    /**
     * The arguments reach handleSourceUrl in swapped order, pageUrl first and then videoUrl.
     */
    @JavascriptInterface
    public void eat(String videoUrl, String pageUrl) {
        if (videoUrl == null || pageUrl == null) return;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                handleSourceUrl(pageUrl, videoUrl);
            }
        });
    }

    /**
     * Fills a list from five decrypted keys of the JSON and publishes it, skipping pages with a
     * started task. parseItem may make blocking HEAD requests, and these run here on the bridge
     * thread. JSON that does not parse publishes an empty list.
     */
    @JavascriptInterface
    public void teacher(String pageUrl, String title, String urlArrayStr) {
        if (activity == null) return;
        if (TextUtils.isEmpty(urlArrayStr)) return;

        try {
            if (DownloadCache.getInstance().hasStartedTask(pageUrl)) {
                return;
            }
            JSONObject json = new JSONObject(urlArrayStr);
            ArrayList<MediaInfo> items = new ArrayList();
            parseItem(items, json, StringDecryptor.decrypt("", ""), pageUrl, title);
            parseItem(items, json, StringDecryptor.decrypt("", ""), pageUrl, title);
            parseItem(items, json, StringDecryptor.decrypt("", ""), pageUrl, title);
            parseItem(items, json, StringDecryptor.decrypt("", ""), pageUrl, title);
            parseItem(items, json, StringDecryptor.decrypt("", ""), pageUrl, title);
            VideoSiteRouter.notifyVideoList(activity, pageUrl, "", items, null);
        } catch (Exception e) {
            e.printStackTrace();
            VideoSiteRouter.notifyVideoList(activity, pageUrl, "", new ArrayList(), null);
        }
    }

    /**
     * Parses search HTML into items kept for handleDrink; an empty result keeps the previous
     * pending list.
     */
    @JavascriptInterface
    public void jia(String host, String html) {
        try {
            SearchResultParser2 parser = new SearchResultParser2();
            String baseUrl = parser.extractPathSegment(html);
            ArrayList<MediaInfo> items = parser.parseResults(activity, StringDecryptor.decrypt("", ""), baseUrl, host, html);
            if (!items.isEmpty()) {
                if (pendingItems == null) {
                    pendingItems = new ArrayList();
                }
                pendingItems.clear();
                pendingItems.addAll(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the page's task list from a JSON object holding a page URL, an optional title and
     * an array of entries. Calls within one second of the last accepted one are ignored.
     */
    @JavascriptInterface
    public void june(String json) {
        if (activity == null) return;
        if (TextUtils.isEmpty(json)) return;

        if (System.currentTimeMillis() - lastActionTime < 1000) {
            return; // 忽略一秒内的重复调用
        }
        lastActionTime = System.currentTimeMillis();

        try {
            ArrayList<MediaInfo> items = new ArrayList();
            JSONObject root = new JSONObject(json);
            String pageUrl = root.getString(StringDecryptor.decrypt("", ""));
            // Tasks are cleared before the array is read, so a missing array or entry field leaves
            // the page with no tasks and publishes nothing.
            DownloadCache.getInstance().clearTasks(pageUrl);
            String title = root.optString(StringDecryptor.decrypt("", ""));
            JSONArray arr = root.getJSONArray(StringDecryptor.decrypt("", ""));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                // Width picks the type label: 2 and 3 each get their own decrypted label, and any
                // other value gets a third. Only width-2 entries read media type and priority.
                int width = obj.getInt(StringDecryptor.decrypt("", ""));
                String typeStr = width == 2 ? StringDecryptor.decrypt("", "")
                        : (width == 3 ? StringDecryptor.decrypt("", "") : StringDecryptor.decrypt("", ""));
                MediaInfo item = ClipboardHelper.buildFormatShort(
                        obj.getString(StringDecryptor.decrypt("", "")), pageUrl, width, typeStr, title);
                if (width == 2) {
                    item.setMediaType(obj.optString(StringDecryptor.decrypt("", "")));
                    item.setPriority(obj.optInt(StringDecryptor.decrypt("", "")));
                }
                items.add(item);
            }
            VideoSiteRouter.notifyVideoList(activity, pageUrl, pageUrl, items, null);
            EventReporter.reportSpecial(activity, pageUrl, items.size(), "", StringDecryptor.decrypt("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the description of one video, with the same one-second debounce as june.
     */
    @JavascriptInterface
    public void candy(String json) {
        if (activity == null) return;
        if (TextUtils.isEmpty(json)) return;

        if (System.currentTimeMillis() - lastActionTime < 1000) {
            return; // 忽略一秒内的重复调用
        }
        lastActionTime = System.currentTimeMillis();

        try {
            JSONObject obj = new JSONObject(json);
            String pageUrl = obj.optString(StringDecryptor.decrypt("", ""));
            VideoSiteRouter.removeCachedUrl(pageUrl);
            DownloadCache.getInstance().clearTasks(pageUrl);
            String title = obj.optString(StringDecryptor.decrypt("", ""));
            String description = obj.optString(StringDecryptor.decrypt("", ""));
            // Duration arrives in seconds and is stored in milliseconds, so 42 becomes 42000.
            int duration = obj.optInt(StringDecryptor.decrypt("", ""));
            duration = duration * 1000;
            List<MediaInfo> items = new ArrayList();
            // If an array key is present, each child becomes a video format with its quality from
            // parseQuality, the count is reported, and the hidden WebView is closed with message
            // 21. Otherwise the description becomes one downloadable width-3 entry, and the
            // listener is stopped after publishing.
            boolean isGroup = obj.has(StringDecryptor.decrypt("", ""));
            if (isGroup) {
                JSONArray arr = obj.getJSONArray(StringDecryptor.decrypt("", ""));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject child = arr.getJSONObject(i);
                    String videoUrl = child.optString(StringDecryptor.decrypt("", ""));
                    int quality = parseQuality(child.optString(StringDecryptor.decrypt("", "")));
                    items.add(ClipboardHelper.buildVideoFormat(videoUrl, pageUrl, title, quality, duration, description));
                }
                EventReporter.reportSpecial(activity, pageUrl, items.size(), "", "");
                if (handler != null) {
                    handler.sendEmptyMessage(21);
                }
            } else {
                MediaInfo item = ClipboardHelper.buildFormatShort(description, pageUrl, 3, "", title);
                item.setDownloadable(true);
                items.add(item);
            }
            VideoSiteRouter.notifyVideoList(activity, pageUrl, "", items, null);
            if (!isGroup) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (callback != null) {
                                callback.onStop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot onDone notice, guarded by the public fbStyleNew flag.
     */
    @JavascriptInterface
    public void fbNewStyle() {
        if (fbStyleNew) return;

        fbStyleNew = true;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onDone(true);
                }
            }
        });
    }

    /**
     * Runs entirely on the UI thread because it reads the WebView's URL and title. Each array
     * element yields a URL and an integer quality from nested objects. The list replaces the
     * page's tasks and the listener is told a source is ready; any missing key aborts the whole
     * list.
     */
    @JavascriptInterface
    public void rdl(final String json, final String title) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity == null || webView == null) return;
                if (TextUtils.isEmpty(json)) return;

                try {
                    String pageUrl = webView.getUrl();
                    String pageTitle = webView.getTitle();
                    JSONObject obj = new JSONObject(json).getJSONObject(StringDecryptor.decrypt("", ""));
                    // Seconds are turned into milliseconds, so 30 becomes 30000.
                    int duration = obj.optInt(StringDecryptor.decrypt("", ""));
                    duration = duration * 1000;
                    JSONArray arr = obj.getJSONArray(StringDecryptor.decrypt("", ""));
                    ArrayList<MediaInfo> items = new ArrayList();
                    for (int i = 0; i < arr.length(); i++) {
                        String videoUrl = arr.getJSONObject(i).getJSONObject(StringDecryptor.decrypt("", ""))
                                .getString(StringDecryptor.decrypt("", ""));
                        int quality = arr.getJSONObject(i).getJSONObject(StringDecryptor.decrypt("", ""))
                                .getJSONObject(StringDecryptor.decrypt("", ""))
                                .getInt(StringDecryptor.decrypt("", ""));
                        MediaInfo item = ClipboardHelper.buildVideoFormat(videoUrl, pageUrl, pageTitle, quality, duration, title);
                        item.setTag(UserAgentUtil.getUserAgent(activity));
                        items.add(item);
                    }
                    DownloadCache.getInstance().replaceTasks(activity, pageUrl, items);
                    callback.onSourceReady();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keyed by vidUrl rather than by a page URL. A started task for it skips the work, which
     * otherwise runs on TaskExecutor.
     */
    @JavascriptInterface
    public void vom(final String pageTitle, final String vidUrl, final String srcUrl) {
        if (DownloadCache.getInstance().hasStartedTask(vidUrl)) {
            return;
        }
        TaskExecutor.getInstance().submit(new Runnable() {
            public void run() {
                handleVom(srcUrl, vidUrl, pageTitle);
            }
        });
    }

    /**
     * MediaJsonParser fills the list, and the cache is replaced only with a non-empty result, so
     * an empty parse keeps the existing tasks.
     */
    private void handleVom(String srcUrl, String vidUrl, String pageTitle) {
        ArrayList<MediaInfo> items = new ArrayList();
        new MediaJsonParser().collectMedia(activity, srcUrl, vidUrl, pageTitle, items);
        if (!items.isEmpty()) {
            DownloadCache.getInstance().replaceTasks(activity, vidUrl, items);
        }
    }

    /**
     * Posted to the UI thread so handleToy can read the WebView.
     */
    @JavascriptInterface
    public void toy(String videoUrl) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                handleToy(videoUrl);
            }
        });
    }

    /**
     * Same clear-then-create flow as popupDialog, but passes false as the last argument to
     * createFromUrl.
     */
    private void handleToy(String videoUrl) {
        if (activity == null || webView == null) return;

        DownloadCache.getInstance().clearTasks(webView.getUrl());
        DownloadCache.getInstance().createFromUrl(activity, videoUrl, webView.getUrl(), webView.getTitle(), false);
    }

    /**
     * Posted to the UI thread so handleWalk can read the WebView and notify the listener.
     */
    @JavascriptInterface
    public void walk(String content) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                handleWalk(content);
            }
        });
    }

    /**
     * Finds where an id starts in content by trying up to three decrypted markers in order. If
     * none is found, it logs and gives up without signalling loading.
     */
    private void handleWalk(String content) {
        if (activity == null || webView == null) return;
        if (callback == null) return;

        ErrorLogger.logMessage(activity, StringDecryptor.decrypt("", "") + content);

        int startIdx = content.indexOf(StringDecryptor.decrypt("", ""));
        if (startIdx < 0) {
            startIdx = content.indexOf(StringDecryptor.decrypt("", ""));
        }
        if (startIdx < 0) {
            startIdx = content.indexOf(StringDecryptor.decrypt("", ""));
        }
        if (startIdx < 0) {
            ErrorLogger.logMessage(activity, StringDecryptor.decrypt("", ""));
            return;
        }
        callback.onLoadingStart();
        // The end search begins 8 characters past the start, so an end text inside those first 8
        // characters is ignored. Without an end text, the rest of content is used.
        int endIdx = content.indexOf(StringDecryptor.decrypt("", ""), startIdx + 8);
        String extracted = endIdx > 0 ? content.substring(startIdx, endIdx) : content.substring(startIdx);
        // The result is cut at a decrypted stop text, has one decrypted text swapped for another,
        // and is then wrapped in a decrypted prefix and suffix to form the fetch URL.
        if (extracted.contains(StringDecryptor.decrypt("", ""))) {
            extracted = extracted.substring(0, extracted.indexOf(StringDecryptor.decrypt("", "")));
        }
        if (extracted.contains(StringDecryptor.decrypt("", ""))) {
            extracted = extracted.replace(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));
        }
        String apiUrl = StringDecryptor.decrypt("", "") + extracted + StringDecryptor.decrypt("", "");
        VideoSiteRouter.fetchSpecialUrlForJs(activity, webView.getUrl(), apiUrl, webView.getTitle());
    }

    /**
     * One-shot success signal, guarded by the static walkSuccess flag.
     */
    @JavascriptInterface
    public void walkSuc() {
        if (walkSuccess == -1) return;

        walkSuccess = -1;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                onWalkSuccess();
            }
        });
    }

    /**
     * True once walkSuc has run.
     */
    public static boolean isWalkDone() {
        return walkSuccess == -1;
    }

    /**
     * Sends onDone(true) if a callback is set.
     */
    private void onWalkSuccess() {
        if (callback != null) {
            callback.onDone(true);
        }
    }

    /**
     * Returns the numeric id stored by handleSourceUrl, or null before any has been stored.
     */
    public static String getLastSource() {
        return lastSource;
    }

    /**
     * Handles a page id together with a video source string. A repeat of lastSource with a started
     * task just reports the source ready. Otherwise the source is turned into tasks, and only a
     * numeric pageUrl goes on to a server or hidden-page fetch.
     */
    private void handleSourceUrl(String pageUrl, String videoUrl) {
        if (activity == null || webView == null) return;
        if (callback == null) return;

        if (TextUtils.equals(pageUrl, lastSource) &&
            DownloadCache.getInstance().hasStartedTask(webView.getUrl())) {
            callback.onSourceReady();
            return;
        }
        // Two decrypted prefixes select how videoUrl is read. With the first, it becomes a task as
        // it is; with the second, it is scanned for quality and URL pairs plus an optional title
        // entry.
        if (videoUrl.startsWith(StringDecryptor.decrypt("", ""))) {
            DownloadCache.getInstance().addTaskWithInfo(activity, videoUrl, webView.getUrl(), webView.getTitle(), "");
        } else if (videoUrl.startsWith(StringDecryptor.decrypt("", ""))) {
            try {
                int duration = VideoSourceParser.parseDurationMs(videoUrl);
                ArrayList<MediaInfo> items = new ArrayList();
                Matcher matcher = Pattern.compile(StringDecryptor.decrypt("", "")).matcher(videoUrl);
                while (matcher.find()) {
                    String url = matcher.group(3).replace(StringDecryptor.decrypt("", ""), "");
                    String quality = matcher.group(2);
                    // One decrypted quality label ranks as 108000, and any other label ranks as
                    // its parsed resolution times 100, so a resolution of 720 gives 72000. Group 3
                    // has a decrypted text stripped out before use.
                    int priority = TextUtils.equals(quality, StringDecryptor.decrypt("", "")) ? 108000 : MediaInfo.parseResolution(quality)  * 100;
                    items.add(ClipboardHelper.buildVideoFormat(url, webView.getUrl(), webView.getTitle(), priority, duration, ""));
                }
                String title = VideoSourceParser.extractTitle(videoUrl);
                if (!TextUtils.isEmpty(title)) {
                    // The title entry has quality 10 and a fixed decrypted URL.
                    MediaInfo item = ClipboardHelper.buildVideoFormat(title, webView.getUrl(), webView.getTitle(), 10, duration, "");
                    item.setUrl(StringDecryptor.decrypt("", ""));
                    items.add(item);
                }
                if (!items.isEmpty()) {
                    DownloadCache.getInstance().replaceTasks(activity, webView.getUrl(), items);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // parseLong serves as a check that pageUrl is a number. A non-number ends here with
        // onSourceReady if a task has started, onStop if any task exists, or a log line otherwise.
        try {
            Long.parseLong(pageUrl);
            ErrorLogger.logMessage(activity, StringDecryptor.decrypt("", "") + pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            if (DownloadCache.getInstance().hasStartedTask(webView.getUrl())) {
                callback.onSourceReady();
                return;
            } else if (!DownloadCache.getInstance().getTasks(webView.getUrl()).isEmpty()) {
                callback.onStop();
                return;
            } else {
                ErrorLogger.logMessage(activity, StringDecryptor.decrypt("", "") + webView.getUrl());
                return;
            }
        }
        // A numeric id signals loading and clears the router's cached result for the page before
        // fetching.
        callback.onLoadingStart();
        VideoSiteRouter.removeCachedUrl(webView.getUrl());
        String token = FeatureFlags.getUserToken(activity);
        // With a user token, the fetch goes through the hidden WebView, running a script built
        // from the token and the current URL. Without a token, the router fetches the prefixed URL
        // directly.
        if (!TextUtils.isEmpty(token)) {
            StringBuilder script = new StringBuilder();
            script.append(StringDecryptor.decrypt("", ""));
            script.append(token);
            script.append(StringDecryptor.decrypt("", ""));
            script.append(webView.getUrl());
            script.append(StringDecryptor.decrypt("", ""));
            openHiddenPage(webView.getUrl(), ConfigCache.getPrefixUrl(activity) + pageUrl, script.toString());
        } else {
            VideoSiteRouter.fetchSpecialUrlForJs(activity, webView.getUrl(), ConfigCache.getPrefixUrl(activity) + pageUrl, webView.getTitle());
        }
        // Recorded only on the numeric path, after the fetch has begun.
        lastSource = pageUrl;
    }

    /**
     * Must be called before handlers can report progress; most of them return early while the
     * callback is null.
     */
    public void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * Signals loading if a callback is set; moon posts this to the UI thread.
     */
    private void showLoading() {
        if (callback != null) {
            callback.onLoadingStart();
        }
    }

    /**
     * Adds one entry for key when its value is non-empty and starts with a decrypted prefix.
     * Quality comes from the value under key plus a decrypted suffix, and the thumbnail is
     * resolved against pageUrl. Duration is seconds times 1000 and stays 0 when it cannot be
     * parsed.
     */
    private void parseItem(List<MediaInfo> results, JSONObject root, String key, String pageUrl, String title) {
        try {
            String url = root.optString(key);
            if (TextUtils.isEmpty(url)) return;
            if (!url.startsWith(StringDecryptor.decrypt("", ""))) return;
            int quality = parseQuality(root.optString(key + StringDecryptor.decrypt("", "")));
            String thumbnailUrl = SearchParser.resolveUrl(pageUrl, root.optString(StringDecryptor.decrypt("", "")));
            int duration = 0;
            try {
                duration = Integer.parseInt(root.optString(StringDecryptor.decrypt("", ""))) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaInfo item = ClipboardHelper.buildVideoFormat(url, pageUrl, title, quality, duration, thumbnailUrl);
            item.setTag(UserAgentUtil.getUserAgent(activity));
            // For page URLs containing a decrypted marker, a HEAD request must succeed and report
            // a positive length in a header parsed as long; only then is the entry added, with
            // that size. A failed request or a bad header drops the entry.
            if (pageUrl.contains(StringDecryptor.decrypt("", ""))) {
                try {
                    HttpRequest req = new HttpRequest.RequestBuilder()
                            .url(url)
                            .head()
                            .header(StringDecryptor.decrypt("", ""), pageUrl)
                            .header(StringDecryptor.decrypt("", ""), UserAgentUtil.getUserAgent(activity))
                            .build();
                    HttpResponse response = HttpClient.getInstance().newCall(req).execute();
                    if (response.isSuccessful()) {
                        long contentLength = Long.parseLong(response.getHeader(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "")));
                        if (contentLength > 0) {
                            item.setSize(contentLength);
                            item.setPayload(response.rawBody().source().toString());
                            results.add(item);
                        }
                    }
                    response.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                results.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the page's cached result and tasks, then takes a video id from group 1 of the first
     * regex match. It fetches a URL built from the base URL, the id and two decrypted parts. With
     * no match, the page is still cleared but nothing is fetched.
     */
    private void handleRdResult(String result) {
        if (activity == null || webView == null) return;
        if (TextUtils.isEmpty(result)) return;

        try {
            VideoSiteRouter.removeCachedUrl(webView.getUrl());
            DownloadCache.getInstance().clearTasks(webView.getUrl());
            
            Matcher matcher = Pattern.compile(StringDecryptor.decrypt("", "")).matcher(result);
            if (matcher.find()) {
                String videoId = matcher.group(1);
                String apiUrl = ConfigCache.getBaseUrl(activity) + StringDecryptor.decrypt("", "") + videoId + StringDecryptor.decrypt("", "");
                VideoSiteRouter.fetchSpecialUrlForJs(activity, webView.getUrl(), apiUrl, webView.getTitle());
                if (callback != null) {
                    callback.onLoadingStart();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the listener; moon calls it after finding a prepared URL.
     */
    private void onLightDone() {
        if (callback != null) {
            callback.onStop();
        }
    }

    /**
     * One-shot onDone notice, guarded by the public rdRed flag.
     */
    @JavascriptInterface
    public void rdShowRed() {
        if (rdRed) return;
        rdRed = true;
        
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onDone(true);
                }
            }
        });
    }

    /**
     * Pauses, hides, empties and destroys the hidden WebView, then clears the field so later
     * script callbacks and fetchAndReport see null. Errors are printed and swallowed.
     */
    private void destroyHiddenWebView() {
        try {
            WebView hiddenWebView = this.hiddenWebView;
            if (hiddenWebView != null) {
                hiddenWebView.onPause();
                this.hiddenWebView.setVisibility(View.GONE);
                this.hiddenWebView.removeAllViews();
                this.hiddenWebView.destroyDrawingCache();
                this.hiddenWebView.destroy();
                this.hiddenWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads loadUrl in a new off-screen WebView that can call back into this bridge, runs script
     * on each page start and finish, and arms a 10-second timeout.
     */
    private void openHiddenPage(final String pageUrl, String loadUrl, final String script) {
        try {
            if (handler == null) {
                // 消息 20 为加载超时（obj 为其页面地址），21 为解析完成后关闭隐藏页面
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 20) {
                            String timedOutUrl = (String) msg.obj;
                            VideoSiteRouter.notifyVideoList(activity, timedOutUrl, "", new ArrayList(), null);
                            EventReporter.reportSpecial(activity, timedOutUrl, 0, "", StringDecryptor.decrypt("", ""));
                            destroyHiddenWebView();
                        } else if(msg.what == 21){
                             destroyHiddenWebView();
                        }
                    }
                };
            }
            // JavaScript and DOM storage are enabled so the page and the injected script can run.
            // Pages that VideoSiteRouter.isFacebookUrl accepts get a configured user agent string.
            hiddenWebView = new WebView(activity);
            WebSettings settings = hiddenWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            if(VideoSiteRouter.isFacebookUrl(activity,pageUrl))
            {
                settings.setUserAgentString(ConfigCache.getUserAgentString(activity));
            }

            // The script is loaded as a URL on both start and finish, so it can run more than once
            // per page. The null checks cover page events that arrive after destroyHiddenWebView.
            hiddenWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (hiddenWebView != null) {
                        hiddenWebView.loadUrl(script);
                    }
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (hiddenWebView != null) {
                        hiddenWebView.loadUrl(script);
                     }
                }
            });
            // Removing pending timeouts first leaves a single one armed, for this page. Message 20
            // carries pageUrl, so after 10000 ms the Handler publishes an empty list for the right
            // page.
            handler.removeMessages(20);
            handler.sendMessageDelayed(handler.obtainMessage(20, pageUrl), 10000);
            hiddenWebView.setTag(pageUrl);
            // Registering this bridge lets script in the hidden page call xan, pfail and the other
            // exported methods on this same instance.
            hiddenWebView.addJavascriptInterface(this, StringDecryptor.decrypt("", ""));
            hiddenWebView.loadUrl(loadUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on TaskExecutor after xan, using the page URL stored in the hidden WebView's tag. It
     * publishes the parsed results for that page even when they are empty. On a non-empty result
     * it records the time, cancels the timeout and closes the hidden WebView.
     */
    private void fetchAndReport(String url, String title) {
        try {
            if (hiddenWebView == null) {
                return;
            }
            Object tag = hiddenWebView.getTag();
            if (!(tag instanceof String)) {
                return;
            }
            String pageUrl = (String) hiddenWebView.getTag();
            SearchResultParser2 parser = new SearchResultParser2();
            ArrayList<MediaInfo> results = parser.parseResults(activity, "", pageUrl, url, title);
            VideoSiteRouter.notifyVideoList(activity, pageUrl, title, results, null);
            if (!results.isEmpty()) {
                long now = System.currentTimeMillis();
                lastActionTime = now;
                if (handler!= null) {
                    handler.removeMessages(20);
                    handler.sendEmptyMessage(21);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropped within one second of the last accepted action, so repeats right after a successful
     * fetchAndReport are ignored.
     */
    @JavascriptInterface
    public void xan(final String url, final String title) {
        if (System.currentTimeMillis() - lastActionTime < 1000) {
            return;
        }
        TaskExecutor.getInstance().submit(new Runnable() {
            public void run() {
                fetchAndReport(url, title);
            }
        });
    }

    /**
     * Maps a quality label to a height. Empty input gives 480. Four decrypted labels are matched
     * by hash and then by equals, three of them giving 1080 and one giving 720. Anything else goes
     * to MediaInfo.parseResolution, cut before the first 'p' when it contains a decrypted marker.
     */
    private int parseQuality(String quality) {
        if (!TextUtils.isEmpty(quality)) {
            // 65535 is the char value meaning no label matched, which sends the input to the
            // parseResolution branch.
            char c = 65535;
            switch (quality.hashCode()) {
                case 2313:
                    if (quality.equals(StringDecryptor.decrypt("", ""))) {
                        c = 3;
                        break;
                    }
                    break;
                case -1957302332:
                    if (quality.equals(StringDecryptor.decrypt("", ""))) {
                        c = 0;
                        break;
                    }
                    break;
                case 1379043793:
                    if (quality.equals(StringDecryptor.decrypt("", ""))) {
                        c = 1;
                        break;
                    }
                    break;
                case 1196188801:
                    if (quality.equals(StringDecryptor.decrypt("", ""))) {
                        c = 2;
                        break;
                    }
                    break;
            }
            if (c == 0 || c == 1 || c == 2) {
                return 1080;
            } else if (c != 3) {
                return MediaInfo.parseResolution(quality.contains(StringDecryptor.decrypt("", "")) ? quality.substring(0, quality.indexOf('p')) : quality);
            } else {
                return 720;
            }
        } else {
            return 480;
        }
    }

    /**
     * Posted to the UI thread so handleRdResult can read the WebView and notify the listener.
     */
    @JavascriptInterface
    public void processRd(final String json) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                handleRdResult(json);
            }
        });
    }

    /**
     * Progress events: onLoadingStart when a fetch begins, onSourceReady when a started task
     * exists, onStop to end waiting, and onDone(true) from the one-shot success signals.
     */
    public interface Callback {
        void onDone(boolean success);
        void onSourceReady();
        void onStop();
        void onLoadingStart();
    }
}
