/*
 * Watches a WebView's page loads and sub-resource requests, picks out requests that point at
 * media, and turns them into MediaInfo entries handed to DownloadCache. onLoadResource records
 * pageUrl and pageTitle, which shouldInterceptRequest and the download helpers read to name
 * entries and check exclusions; while pageUrl is still null every request passes through
 * untouched. shouldInterceptRequest sorts each request by URL substrings and file extension and
 * sends it to handleAdRequest (stream-list parsing), handleUrlOnly (body fetched for FeedParser),
 * routeRequest (header-based checks) or a direct DownloadCache entry. Each helper runs either
 * inline or through TaskExecutor, depending on FeatureFlags.isTrackingAllowed. The page callbacks
 * also inject scripts, report hosts and redirect some sites, and the public ad methods choose
 * between an interstitial and an in-app review prompt.
 */
package webview.intercept;

import app.config.AppUtils;
import app.config.ErrorLogger;
import app.config.EventReporter;
import app.config.FeatureFlags;
import app.config.SourceChecker;
import app.config.UrlBlocker;

import ads.model.AdItem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.supprot.design.widgit.view.AdWebView;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.net.HttpClient;

import app.report.ErrorReporter;

import app.clipboard.ClipboardHelper;
import app.clipboard.ConfigCache;
import app.clipboard.DownloadCache;
import app.clipboard.FeedParser;
import app.clipboard.PlaylistParser;
import app.clipboard.TaskExecutor;

import app.extractor.VideoSiteRouter;

import app.http.HttpRequest;
import app.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import app.media2.MediaInfo;
import app.media2.JsonRequestBuilder;

import ads.preload.InAppReviewManager;
import ads.preload.InterstitialAdManager;

import app.resids.StringDecryptor;

import script.PageScriptInjector;
import script.ResourceScriptInjector;

import app.playlist.PlaylistInfo;
import android.supprot.design.widgit.view.AdWebView;

import app.webview.InterceptingWebViewClient;

/**
 * WebView client that intercepts requests to detect media resources and queue them for download.
 */
public abstract class ResourceInterceptClient extends InterceptingWebViewClient {

    // Abstract methods implemented by subclasses.
    /** Gets the hosting screen used as context and for UI-thread work. */
    public abstract androidx.fragment.app.FragmentActivity getHostFragment();

    /** Checks if app features are enabled. */
    public abstract boolean isEnabled();

    /** Callback when a tracked page starts loading. */
    protected abstract void onPageTracked(androidx.fragment.app.FragmentActivity context, String url);

    // Static state for user agent and URL blocking (shared across instances).
    public static String userAgent;
    /**
     * Shared by all instances; when null, shouldInterceptRequest skips blocking and goes straight
     * to classification. An empty static userAgent likewise means the one-time user agent step
     * never fires.
     */
    public static UrlBlocker urlBlocker;

    // Instance state for page title and UA application.
    private String pageTitle;
    /**
     * Per instance, so each client applies the static userAgent at most once. It is set before the
     * UI-thread task is posted, so later intercepted requests do not post another setter.
     */
    private boolean userAgentSet;  // Set once the custom user agent has been applied.

    /**
     * Records the current page URL and title and runs the resource script injection.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        // pageUrl and pageTitle are refreshed before the context check, so even the early-return
        // path updates the state that shouldInterceptRequest and the download helpers depend on.
        Context context = view.getContext();
        pageUrl = view.getUrl();
        pageTitle = view.getTitle();
        // Without a context only the superclass handler runs; the normal path below calls the
        // injector and does not call super.
        if (context == null) {
            super.onLoadResource(view, url);
            return;
        }
        if (isEnabled()) {
            // Called for every resource load while isEnabled() is true, so any limit on how often
            // scripts actually run has to come from ResourceScriptInjector itself.
            ResourceScriptInjector.injectThrottled(context, view);
        }
    }

    /**
     * Runs page scripts, reports the loaded host and schedules site-specific scripts.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        // Page scripts and the loadJavascript check run on every finished page, without the
        // isEnabled() gate used elsewhere.
        super.onPageFinished(webView, url);

        PageScriptInjector.injectIntoWebView(webView, url);

        // For pages that pass the check in loadJavascript this can start a new load via loadUrl.
        loadJavascript(webView, url);

        // Host reporting via EventReporter.
        Context context = webView.getContext();
        if (context != null) {
            // An empty normalized host skips all reporting and logging below.
            String hostname = AppUtils.normalizeHost(url);
            if (!TextUtils.isEmpty(hostname)) {
                // The sampled host report and the URL log run in every process; only the unsampled
                // events below depend on the first-process flag.
                EventReporter.reportSampled(context, StringDecryptor.decodeString("",""), hostname);
                ErrorLogger.logMessage(context, url);

                if (androidx.core.app.FirstProcess.isFirst) {
                    // An extra event is sent first when the host contains a configured substring,
                    // and the generic host event follows in either case.
                    if (hostname.contains(StringDecryptor.decodeString("",""))) {
                        EventReporter.reportEvent(context, StringDecryptor.decodeString("",""), StringDecryptor.decodeString("",""));
                    }
                    EventReporter.reportEvent(context, StringDecryptor.decodeString("",""), hostname);
                }
            }
        }

        // Delayed script runs for specific sites using AdWebView class.
        if (webView instanceof AdWebView) {
            // The site checks are exclusive, so at most one AdWebView script is scheduled per
            // finished page, with delays of 2000, 1200 or 3700 ms; the last branch injects
            // immediately. The context may be null here, because this block does not check it.
            if (VideoSiteRouter.isInstagramUrl(context, url)) {
                // The posted task does not recheck the URL, so if another page loads within the
                // 2000 ms it still injects into whatever the WebView is showing by then.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AdWebView) webView).injectBodyScript();
                    }
                }, 2000);
            } else if (VideoSiteRouter.isFacebookUrl(context, url)) {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AdWebView) webView).injectOverlayScript();
                    }
                }, 1200);
            } else if (VideoSiteRouter.isTwitterUrl(context, url)) {
                // Longest of the three delays, 3700 ms, for this site group.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AdWebView) webView).injectHeadScript();
                    }
                }, 3700);
            } else if (VideoSiteRouter.isIdaprikolUrl(context, url)) {
                ((AdWebView) webView).injectFooterScript();
            }
        }
    }

    /**
     * Reports tracked pages once per site and redirects specific sites.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Superclass handling runs before any tracking or redirect, so a redirect below starts a
        // second load on top of the one just begun.
        super.onPageStarted(view, url, favicon);

        // Report each tracked site only once.
        if (getHostFragment() != null &&
                SourceChecker.getInstance().containsAnyTag(getHostFragment(), url) &&
                !url.contains(StringDecryptor.decodeString("","") + ConfigCache.getSuffix(getHostFragment())) &&
                !androidx.fragment.app.BaseApp.getReportedSites().contains(AppUtils.getSiteName(getHostFragment(), url))) {
            // Reached only when a host screen exists, the URL carries a SourceChecker tag, the URL
            // lacks a configured string joined to the ConfigCache suffix, and the site name is not
            // yet in BaseApp's reported set. The name is recorded only when enabled, so a disabled
            // pass leaves the site eligible to be reported later.
            if (isEnabled()) {
                onPageTracked(getHostFragment(), url);
                // The set is read and written through a static accessor, so deduplication by site
                // name is shared across all client instances.
                androidx.fragment.app.BaseApp.getReportedSites().add(AppUtils.getSiteName(getHostFragment(), url));
            }
        }

        // Site redirects using configured URLs.
        if (VideoSiteRouter.isTwitterUrl(getHostFragment(), url) && url.contains(StringDecryptor.decodeString("",""))) {
            // The target comes from ConfigCache and, unlike the two branches below, is loaded
            // without an emptiness check.
            view.loadUrl(ConfigCache.getRedirectUrl(getHostFragment()));
        } else if (VideoSiteRouter.isVimeoUrl(getHostFragment(), url)) {
            // The configured fallback is loaded only when non-empty; otherwise the started page
            // continues.
            String loadUrl = ConfigCache.getFallbackUrl(getHostFragment());
            if (!TextUtils.isEmpty(loadUrl)) {
                view.loadUrl(loadUrl);
            }
        } else if (VideoSiteRouter.isOnlyfansUrl(getHostFragment(), url)) {
            // The value from FeatureFlags.getAccessToken is used as the URL to load, and only when
            // non-empty.
            String loadUrl = FeatureFlags.getAccessToken(getHostFragment());
            if (!TextUtils.isEmpty(loadUrl)) {
                view.loadUrl(loadUrl);
            }
        }
    }

    /**
     * Blocks filtered requests, applies the custom user agent, and routes media requests to the matching handler.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Skip if interception is disabled or no page URL is known.
        if (UrlBlocker.interceptionDisabled || pageUrl == null) {
            // Stops early when interception is globally disabled, or before onLoadResource has
            // recorded a page URL, so no blocking or classification happens.
            return super.shouldInterceptRequest(view, request);
        }
        // Content blocker check by URL.
        if (urlBlocker != null) {
            // The blocker decides on the full request URL and is given the host screen as context.
            boolean block = urlBlocker.shouldBlock(getHostFragment(), request.getUrl().toString());
            if (block) {
                // A blocked request gets an empty body with a fixed MIME type and encoding, so the
                // WebView receives a response instead of fetching from the network.
                ByteArrayInputStream bis = new ByteArrayInputStream("".getBytes());
                WebResourceResponse response = new WebResourceResponse(StringDecryptor.decodeString("",""), StringDecryptor.decodeString("",""), bis);
                return response;
            }
        }

        String newUrl = request.getUrl().toString();
        try {
            // Whitelisted requests, and every request on a page whose URL DownloadCache reports as
            // already started, are passed through without classification.
            if (isWhitelisted(getHostFragment(), newUrl) || DownloadCache.getInstance()
                    .hasStartedTask(pageUrl)) {
                return super.shouldInterceptRequest(view, request);
            }
            // Apply the custom user agent once.
            if (newUrl.startsWith(StringDecryptor.decodeString("",""))
                    && !userAgentSet && !TextUtils.isEmpty(userAgent)) {
                // The flag is set before posting, so other requests arriving before the UI task
                // runs do not queue another setter; the triggering request itself is not
                // classified.
                userAgentSet = true;
                // WebView settings are touched on the UI thread, so the change is posted rather
                // than made on the interception thread.
                getHostFragment().runOnUiThread(() -> setUserAgent(view));
                return super.shouldInterceptRequest(view, request);
            }
            // Classify request by URL and file extension.
            if (newUrl.contains(StringDecryptor.decodeString("",""))) {
                // A configured substring anywhere in the URL sends it to the stream-list path,
                // whatever its extension.
                handleAdRequest(request, newUrl);
            } else {
                // getFileExtensionFromUrl returns an empty string when the last path segment has
                // no dot, e.g. a URL ending in "/video" gives "", and that request goes to
                // routeRequest's header checks.
                String ext = MimeTypeMap.getFileExtensionFromUrl(newUrl);
                if (TextUtils.isEmpty(ext)) {
                    routeRequest(request, newUrl);
                } else if (ext.equals(StringDecryptor.decodeString("",""))
                        && newUrl.contains(StringDecryptor.decodeString("",""))) {
                    // Here both the extension and a URL substring must match before the
                    // stream-list path is taken.
                    handleAdRequest(request, newUrl);
                } else {
                    // DownloadCache gets the first try at every other extension. A non-null result
                    // means it built an entry, and the branches below run only when it returns
                    // null.
                    MediaInfo mediaInfo = DownloadCache.getInstance().createFromUrl(getHostFragment(), newUrl, pageUrl, pageTitle, false);
                    if (mediaInfo != null) {
                        // Copy request headers and cookies to the media entry.
                        String referer = "";
                        // The values start as empty strings but become null when the header is
                        // absent; TextUtils.isEmpty treats both alike.
                        String cookieHeader = "";
                        if (request.getRequestHeaders() != null) {
                            referer = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
                            cookieHeader = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
                        }
                        // The CookieManager cookie for the media URL is stored separately from the
                        // request's own header value, via setDisplayName.
                        String cookie = CookieManager.getInstance().getCookie(newUrl);
                        // When the first header is missing a fixed default is stored instead, so
                        // the entry always gets an override name.
                        if (!TextUtils.isEmpty(referer))
                            mediaInfo.setOverrideName(referer);
                        else
                            mediaInfo.setOverrideName(StringDecryptor.decodeString("",""));
                        if (!TextUtils.isEmpty(cookieHeader))
                            mediaInfo.setTag(cookieHeader);
                        if (!TextUtils.isEmpty(cookie))
                            mediaInfo.setDisplayName(cookie);
                    } else if (ext.equals(StringDecryptor.decodeString("",""))) {
                        // The extension branches below are tried in order and the first match
                        // wins. Two of them also require a URL substring or a page URL prefix, so
                        // the same extension can reach different handlers on different pages.
                        handleAdRequest(request, newUrl);
                    } else if (ext.equals(StringDecryptor.decodeString("",""))
                            && newUrl.contains(StringDecryptor.decodeString("",""))) {
                        handleAdRequest(request, newUrl);
                    } else if (ext.equals(StringDecryptor.decodeString("","")) && pageUrl.startsWith(StringDecryptor.decodeString("",""))) {
                        // This branch depends on the prefix of the page URL, not of the resource
                        // URL.
                        handleAdRequest(request, newUrl);
                    } else if (ext.equals(StringDecryptor.decodeString("",""))) {
                        // For this extension the resource body is fetched and passed to FeedParser
                        // rather than queued directly.
                        handleUrlOnly(request, newUrl);
                    } else if (ext.equals(StringDecryptor.decodeString("","")) && pageUrl.startsWith(StringDecryptor.decodeString("",""))) {
                        // A request can reach routeRequest even with an extension, but only for
                        // this extension on pages with the given prefix.
                        routeRequest(request, newUrl);
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions thrown while classifying are printed and reported, then the request still
            // falls through to super, so a failure here does not stop the resource loading.
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(getHostFragment(), e);
        }
        // Apart from the blocker's empty reply, every path returns the superclass response;
        // interception only observes requests and starts side work.
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Checks via SourceChecker: True if tags/filters/keywords match.
     */
    private boolean isWhitelisted(Context context, String url) {
        // With no page URL nothing is whitelisted, so the request stays eligible for
        // classification.
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        // Two of the three checks look at the page URL and one at the request URL, so a matching
        // page exempts all of its requests.
        return SourceChecker.getInstance().containsAnyTag(context, pageUrl) ||
                SourceChecker.getInstance().isMatchingFilter(context, url) ||
                SourceChecker.getInstance().matchesAnyKeyword(context, pageUrl);
    }

    /**
     * Applies custom user agent to WebView settings.
     */
    private static void setUserAgent(WebView webview) {
        WebSettings webSet = webview.getSettings();
        // The static userAgent is read when the posted task runs, so a value changed after posting
        // is the one applied.
        webSet.setUserAgentString(userAgent);
    }

    /**
     * Dispatches requests without a file extension based on their headers and feature flags.
     */
    private void routeRequest(WebResourceRequest request, String url) {
        // Branches in priority order. Once this first branch's flag and header test pass, the
        // later branches are not tried even if the inner checks fail, and a request matching no
        // branch is ignored.
        if (FeatureFlags.isCacheEnabled(getHostFragment()) && request.getRequestHeaders() != null
                && request.getRequestHeaders().containsKey(StringDecryptor.decodeString("",""))) {
            String dlState = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            // String.matches must match the whole page URL against the configured pattern, so a
            // pattern that fits only part of the URL does not exclude the page.
            if (dlState != null && dlState.equals(StringDecryptor.decodeString("",""))
                    && !pageUrl.matches(StringDecryptor.decodeString("",""))) {
                ErrorLogger.logMessage(getHostFragment(), StringDecryptor.decodeString("","") + url);
                if (FeatureFlags.isTrackingAllowed(getHostFragment())) {
                    // In the background the range probe runs on TaskExecutor; otherwise it runs
                    // inline on the interception thread before the request continues.
                    TaskExecutor.getInstance().submit(() -> runRangeRequest(request, url));
                } else {
                    handleRangeResponse(request, url);
                }
            }
        } else if (FeatureFlags.isStatsEnabled(getHostFragment()) && request.hasGesture() && url.contains(StringDecryptor.decodeString("",""))) {
            // Only requests started by a user gesture qualify, and only with the stats flag on.
            scheduleRequest(request, url);
        } else if (url.contains(StringDecryptor.decodeString("","")) && !url.contains(StringDecryptor.decodeString("",""))) {
            // Needs one configured substring present and another absent, with no flag involved.
            scheduleRequest(request, url);
        } else if (FeatureFlags.isHeaderCheckEnabled(getHostFragment()) && request.getRequestHeaders() != null
                && request.getRequestHeaders().containsKey(StringDecryptor.decodeString("",""))) {
            String storageUrl = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            // The header value must be non-empty and not already part of the page URL, e.g. a
            // value "abc" on a page URL ending in "/abc/1" is skipped.
            if (!TextUtils.isEmpty(storageUrl) && !pageUrl.contains(storageUrl)) {
                scheduleRequest(request, url);
            }
        }
    }

    /**
     * Runs the GET probe via TaskExecutor or inline, depending on the flag.
     */
    private void scheduleRequest(WebResourceRequest request, String url) {
        // Same inline-or-background choice as the other helpers. Inline, the HTTP GET runs on the
        // thread that called shouldInterceptRequest and holds that request until the probe ends.
        if (FeatureFlags.isTrackingAllowed(getHostFragment())) {
            TaskExecutor.getInstance().submit(() -> dispatchRequest(request, url));
        } else {
            handleGetResponse(request, url);
        }
    }

    /**
     * Fetches the stream list for the URL unless the current page is excluded.
     */
    private void handleAdRequest(WebResourceRequest request, String url) {
        // The exclusion is based on the page URL, not the resource URL, and an excluded page skips
        // both logging and fetching.
        if (!FeatureFlags.isPageExcluded(getHostFragment(), pageUrl)) {
            ErrorLogger.logMessage(getHostFragment(), StringDecryptor.decodeString("","") + url);
            if (FeatureFlags.isTrackingAllowed(getHostFragment())) {
                // TaskExecutor runs the stream-list fetch off the interception thread; the inline
                // branch fetches before the request is released.
                TaskExecutor.getInstance().submit(() -> runDownloads(request, url));
            } else {
                startDownloads(request, url);
            }
        }
    }

    /**
     * Async executor for handleRangeResponse.
     */
    private void runRangeRequest(WebResourceRequest request, String url) {
        // A named target for TaskExecutor; behaves exactly like the inline call.
        handleRangeResponse(request, url);
    }

    /**
     * Async executor for startDownloads.
     */
    private void runDownloads(WebResourceRequest request, String url) {
        startDownloads(request, url);
    }

    /**
     * Parses the stream list via PlaylistParser, builds a media entry per stream and adds it via DownloadCache.
     */
    private void startDownloads(WebResourceRequest request, String url) {
        // These start as empty strings; an absent header turns one into null after the map lookup,
        // which the isEmpty checks below handle.
        String referer = "";
        String cookieH = "";
        String cookieValue = "";
        if (request.getRequestHeaders() != null) {
            referer = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            cookieH = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            cookieValue = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
        }

        // PlaylistParser reads the page URL from a static field, so it has to be set before
        // fetchStreamList. Background runs share that field, and the last one to write it wins.
        PlaylistParser.sourcePageUrl = pageUrl;
        ArrayList<JsonRequestBuilder> chunks = PlaylistParser.fetchStreamList(getHostFragment(), url, referer, cookieH, cookieValue);
        // A null or empty list queues nothing.
        if (chunks != null && !chunks.isEmpty()) {
            String name = pageTitle;
            if (TextUtils.isEmpty(name)) {
                // Fallback name: normalized host, a fixed separator and the current milliseconds,
                // so two untitled pages on one host get distinct names unless built in the same
                // millisecond.
                name = AppUtils.normalizeHost(pageUrl) + StringDecryptor.decodeString("","") + System.currentTimeMillis();
            }
            PlaylistInfo raw = new PlaylistInfo(chunks.get(0).toJsonString());
            // The cookie is looked up once, for the media URL of the first stream only, and reused
            // for every entry built below.
            String cookie = CookieManager.getInstance().getCookie(raw.getMediaUrl());
            for (JsonRequestBuilder chunk : chunks) {
                // Streams whose timestamp count is zero or less are skipped entirely.
                if (chunk.getTimestampCount() > 0) {
                    if (FeatureFlags.isHeartbeatEnabled(getHostFragment())) {
                        // Marking happens before toJsonString, so the mark becomes part of the
                        // JSON given to buildVideoFormat.
                        chunk.markIgnoreEtag();
                    }
                    MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(chunk.toJsonString(), pageUrl, name, chunk.getCount(), 0, "");
                    if (!TextUtils.isEmpty(referer)) {
                        mediaInfo.setOverrideName(referer);
                    }
                    if (!TextUtils.isEmpty(cookieH)) {
                        mediaInfo.setTag(cookieH);
                    }
                    if (!TextUtils.isEmpty(cookieValue)) {
                        mediaInfo.setResolutionText(cookieValue);
                    }
                    if (!TextUtils.isEmpty(cookie)) {
                        mediaInfo.setDisplayName(cookie);
                    }
                    if (chunk.getRatio() > 0) {
                        // The ratio is truncated to an int rank, e.g. 2.7 becomes 2; a ratio of
                        // zero or less leaves the rank unset.
                        mediaInfo.setRank((int) chunk.getRatio());
                    }
                    mediaInfo.setStreaming(chunk.isEnabled());
                    mediaInfo.setSubtitle(chunk.getUnitId());
                    // Each kept stream is offered to DownloadCache as its own entry.
                    DownloadCache.getInstance().addIfAbsent(getHostFragment(), mediaInfo);
                }
            }
        }
    }

    /**
     * Async executor for handleGetResponse.
     */
    private void dispatchRequest(WebResourceRequest request, String url) {
        handleGetResponse(request, url);
    }

    /**
     * Async executor for postForm.
     */
    private void postWithHeaders(WebResourceRequest request, String url) {
        postForm(request, url);
    }

    /**
     * Fetches the URL with the original headers and passes the body to FeedParser.
     */
    private void postForm(WebResourceRequest request, String url) {
        // Three header values from the intercepted request are replayed on the new request, each
        // only when non-empty.
        String h1 = "";
        String h2 = "";
        String h3 = "";
        if (request.getRequestHeaders() != null) {
            h1 = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            h2 = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            h3 = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
        }

        try {
            HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
            builder = builder.url(url);
            if (!TextUtils.isEmpty(h1)) {
                builder = builder.header(StringDecryptor.decodeString("",""), h1);
            }
            if (!TextUtils.isEmpty(h2)) {
                builder = builder.header(StringDecryptor.decodeString("",""), h2);
            }
            if (!TextUtils.isEmpty(h3)) {
                builder = builder.header(StringDecryptor.decodeString("",""), h3);
            }
            HttpRequest httpReq = builder.build();
            // execute() is synchronous, so on the inline path the intercepted request waits until
            // this response arrives.
            HttpResponse response = HttpClient.getInstance().newCall(httpReq).execute();
            if (response.isSuccessful()) {
                // Only successful responses are parsed. The whole body is read into a String, then
                // FeedParser gets it along with both URLs, the three header values and the page
                // title.
                String content = response.body().string();
                new FeedParser().parseFeed(getHostFragment(), content, url, pageUrl, h1, h2, h3,pageTitle);
            }
            response.close();
        } catch (Exception e) {
            // Failures here are only printed, unlike shouldInterceptRequest, which also reports
            // them through ErrorReporter.
            e.printStackTrace();
        }
    }

    /**
     * GETs the URL and routes it by the response content type.
     */
    private void handleGetResponse(WebResourceRequest request, String url) {
        try {

            HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
            // An explicit GET with up to three copied headers.
            builder = builder.url(url).get();
            String h1 = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            if (!TextUtils.isEmpty(h1)) builder = builder.header(StringDecryptor.decodeString("",""), h1);

            String h2 = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            if (!TextUtils.isEmpty(h2)) builder = builder.header(StringDecryptor.decodeString("",""), h2);

            String h3 = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            if (!TextUtils.isEmpty(h3)) builder = builder.header(StringDecryptor.decodeString("",""), h3);
            HttpRequest httpReq = builder.build();
            HttpResponse response = HttpClient.getInstance().newCall(httpReq).execute();
            // Only an exact 200 counts. The URL passed on comes from response.request(), so when
            // the client has followed a redirect the final address is the one routed.
            if (response.code() == 200) {
                String cType = response.header(StringDecryptor.decodeString("",""));
                if (cType != null) {
                    // The content type is compared whole and case-insensitively, so a value with
                    // parameters appended matches none of the branches and nothing is queued.
                    if (cType.equalsIgnoreCase(StringDecryptor.decodeString("",""))
                            || cType.equalsIgnoreCase(StringDecryptor.decodeString("",""))) {
                        handleAdRequest(request, response.request().url().toString());
                    } else if (cType.equalsIgnoreCase(StringDecryptor.decodeString("",""))) {
                        handleUrlOnly(request, response.request().url().toString());
                    }
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the URL and fetches it for FeedParser, in the background when enabled.
     */
    private void handleUrlOnly(WebResourceRequest request, String url) {
        // The URL is logged with a fixed prefix before fetching, whether the fetch runs inline or
        // in the background.
        ErrorLogger.logMessage(getHostFragment(), StringDecryptor.decodeString("","") + url);
        if (FeatureFlags.isTrackingAllowed(getHostFragment())) {
            TaskExecutor.getInstance().submit(() -> postWithHeaders(request, url));
        } else {
            postForm(request, url);
        }
    }

    /**
     * Sends a range request and resumes a media entry via DownloadCache on partial content.
     */
    private void handleRangeResponse(WebResourceRequest request, String url) {
        try {
            // A fixed range header is always sent, plus up to two headers copied from the original
            // request.
            String h1 = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
            builder = builder.url(url)
                    .header(StringDecryptor.decodeString("",""), StringDecryptor.decodeString("",""));
            if (!TextUtils.isEmpty(h1)) builder = builder.header(StringDecryptor.decodeString("",""), h1);

            String h2 = request.getRequestHeaders().get(StringDecryptor.decodeString("",""));
            if (!TextUtils.isEmpty(h2)) builder = builder.header(StringDecryptor.decodeString("",""), h2);

            HttpRequest httpReq = builder.build();
            HttpResponse response = HttpClient.getInstance().newCall(httpReq).execute();
            // The whole response object is logged with a prefix, before its status is checked.
            ErrorLogger.logMessage(getHostFragment(), StringDecryptor.decodeString("","") + response);
            // Only 206 Partial Content counts, meaning the server honoured the range request.
            if (response.code() == 206) {
                String cRange = response.header(StringDecryptor.decodeString("",""));
                if (cRange != null && (cRange.startsWith(StringDecryptor.decodeString("",""))
                        || cRange.startsWith(StringDecryptor.decodeString("","")))) {
                    // The id is 2 when the response header starts with the first prefix and 4
                    // otherwise, which only the second prefix can reach; the label below follows
                    // the same choice.
                    int id = (cRange.startsWith(StringDecryptor.decodeString("",""))) ? 2 : 4;
                    String name = pageTitle;
                    if (TextUtils.isEmpty(name)) {
                        name = AppUtils.normalizeHost(pageUrl) + StringDecryptor.decodeString("","") + System.currentTimeMillis();
                    }
                    String label = (id == 2) ? StringDecryptor.decodeString("","") : StringDecryptor.decodeString("","");
                    MediaInfo mediaInfo = ClipboardHelper.buildFormatShort(response.request().url().toString(), pageUrl, id, label, name);
                    mediaInfo.setDownloadable(true);
                    if (!TextUtils.isEmpty(h1))
                        mediaInfo.setOverrideName(h1);
                    else
                        mediaInfo.setOverrideName(StringDecryptor.decodeString("",""));
                    if (!TextUtils.isEmpty(h2))
                        mediaInfo.setTag(h2);
                    // The size is set only when the parsed length is positive, so an unknown or
                    // zero length leaves it unset.
                    long cLen = ClipboardHelper.parseContentLength(response);
                    if (cLen > 0) mediaInfo.setSize(cLen);
                    // Unlike startDownloads, which adds entries, this path hands the entry to
                    // resumeTask.
                    DownloadCache.getInstance().resumeTask(getHostFragment(), mediaInfo);
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a script URL on matching pages when no custom header is set.
     */
    private void loadJavascript(WebView view, String url) {
        // Runs only while PlaylistParser.customHeader is empty and the URL passes the site check;
        // the loaded value replaces the current navigation.
        if (TextUtils.isEmpty(PlaylistParser.customHeader) && VideoSiteRouter.isNetflavUrl(view.getContext(), url)) {
            view.loadUrl(StringDecryptor.decodeString("",""));
        }
    }

    // Static flag to skip the next review prompt once.
    public static boolean grabForced;

    /**
     * Shows an ad or review prompt on matching pages.
     */
    public void tryShowAd(Activity activity, String identifier, ArrayList<AdItem> adItems) {
        // With features disabled, neither ads nor review prompts are shown.
        if (!isEnabled()) {
            return;
        }
        // The identifier is checked as a URL against the site list.
        if (isBlockedUrl(activity, identifier)) {
            showAdOrDownload(activity, adItems);
        }
    }

    /**
     * Determines if the URL matches one of the configured video sites.
     */
    private boolean isBlockedUrl(Context context, String url) {
        // When the background flag is on, one generic check replaces the list of per-site checks.
        if (FeatureFlags.isBackgroundAllowed(context)) {
            return VideoSiteRouter.isGenericVideoUrl(context, url);
        }
        return VideoSiteRouter.isPornhubUrl(context, url) || VideoSiteRouter.isXvideosUrl(context, url) ||
                VideoSiteRouter.isXnxxUrl(context, url) || VideoSiteRouter.isXhamsterUrl(context, url) ||
                VideoSiteRouter.isYoujizzUrl(context, url) || VideoSiteRouter.isSpankbangUrl(context, url) ||
                VideoSiteRouter.isYoupornRegUrl(context, url) || VideoSiteRouter.isRedtubeUrl(context, url) ||
                VideoSiteRouter.isTube8Url(context, url);
    }

    /**
     * Shows a loaded interstitial ad, otherwise a review prompt or a review request.
     */
    public void showAdOrDownload(Activity activity, ArrayList<AdItem> cacheAds) {
        // An interstitial is shown only when the manager is ready and has a loaded ad. Every other
        // case falls back to the review path: prompt if a review is ready, otherwise request one
        // with the cached ad list.
        if (InterstitialAdManager.getInstance().isAdReady(activity)) {
            if (InterstitialAdManager.getInstance().hasLoadedAd()) {
                InterstitialAdManager.getInstance().show(activity, null);
            } else if (InAppReviewManager.getInstance().isReviewReady(activity)) {
                showAdOnActivity(activity);
            } else {
                InAppReviewManager.getInstance().requestReview(activity, cacheAds);
            }
        } else if (InAppReviewManager.getInstance().isReviewReady(activity)) {
            showAdOnActivity(activity);
        } else {
            InAppReviewManager.getInstance().requestReview(activity, cacheAds);
        }
    }

    /**
     * Initiates in-app review on activity if not skipped.
     */
    private void showAdOnActivity(Activity activity) {
        // One skip is consumed per set: the next call clears the flag and returns without
        // prompting, and the call after that prompts normally.
        if (grabForced) {
            grabForced = false;
            return;
        }
        InAppReviewManager.getInstance().prompt(activity, null);
    }
}
