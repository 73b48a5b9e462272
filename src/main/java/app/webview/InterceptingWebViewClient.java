/*
 * Inspects each resource request a WebView makes. Based on which site pageUrl matches, it copies
 * certain request headers into static fields for use elsewhere. For signed video-play API URLs in
 * the isFc2Url branch, it fetches the URL itself. It then turns an HLS playlist into one media
 * entry per variant, or registers an MP4 directly, in DownloadCache. Every request still ends in
 * the default handling, so the page loads as usual. pageUrl must be set by the caller, and
 * onPageFinished passes every finished page to VideoSiteRouter.
 */
package app.webview;

import app.http.HttpRequest;
import app.http.HttpResponse;

import app.net.HttpClient;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Iterator;

import app.clipboard.ClipboardHelper;
import app.clipboard.DownloadCache;
import app.clipboard.PlaylistParser;
import app.media2.JsonRequestBuilder;
import app.media2.MediaInfo;

import app.extractor.VideoSiteRouter;

import app.playlist.PlaylistInfo;

public class InterceptingWebViewClient extends WebViewClient {
    /**
     * These static fields are shared by all instances and hold the last value seen for each
     * header; a request without the header leaves the old value.
     */
    public static String asbdId;
    public static String guestToken;
    public static String csrfToken;
    public static String igAppId;
    public static String authHeader;
    public static String igCsrfToken;
    public static String igWwwClaim;
    public static String fc2AccessToken;
    /**
     * Used for every site check below instead of the request URL. Requests to other hosts made by
     * that page are therefore handled by the same branch.
     */
    public String pageUrl;

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Unlike the title and progress handling in ChromeClient, every finished page goes to the
        // router with no site filter.
        VideoSiteRouter.onPageLoaded(webView.getContext(), webView);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest interceptedRequest) {
        try {
            if (VideoSiteRouter.isInstagramUrl(webView.getContext(), this.pageUrl)) {
                if (interceptedRequest.getRequestHeaders().containsKey("X-ASBD-ID")) {
                    String asbdIdValue = interceptedRequest.getRequestHeaders().get("X-ASBD-ID");
                    // The equality check only skips writing the same value again; either way the
                    // field ends up with the latest header value.
                    if (!TextUtils.equals(asbdIdValue, asbdId)) {
                        asbdId = asbdIdValue;
                    }
                }
                if (interceptedRequest.getRequestHeaders().containsKey("X-IG-App-ID")) {
                    String igAppIdValue = interceptedRequest.getRequestHeaders().get("X-IG-App-ID");
                    if (!TextUtils.equals(igAppIdValue, igAppId)) {
                        igAppId = igAppIdValue;
                    }
                }
                if (interceptedRequest.getRequestHeaders().containsKey("X-IG-WWW-Claim")) {
                    String claimValue = interceptedRequest.getRequestHeaders().get("X-IG-WWW-Claim");
                    if (!TextUtils.equals(claimValue, igWwwClaim)) {
                        igWwwClaim = claimValue;
                    }
                }
                if (interceptedRequest.getRequestHeaders().containsKey("X-CSRFToken")) {
                    String igCsrfValue = interceptedRequest.getRequestHeaders().get("X-CSRFToken");
                    if (!TextUtils.equals(igCsrfValue, igCsrfToken)) {
                        igCsrfToken = igCsrfValue;
                    }
                }
            } else if (VideoSiteRouter.isTwitterUrl(webView.getContext(), this.pageUrl)) {
                if (interceptedRequest.getRequestHeaders().containsKey("authorization")) {
                    String authValue = interceptedRequest.getRequestHeaders().get("authorization");
                    if (!TextUtils.equals(authValue, authHeader)) {
                        authHeader = authValue;
                    }
                }
                if (interceptedRequest.getRequestHeaders().containsKey("x-csrf-token")) {
                    String csrfValue = interceptedRequest.getRequestHeaders().get("x-csrf-token");
                    if (!TextUtils.equals(csrfValue, csrfToken)) {
                        csrfToken = csrfValue;
                    }
                }
                if (interceptedRequest.getRequestHeaders().containsKey("x-guest-token")) {
                    String guestTokenValue = interceptedRequest.getRequestHeaders().get("x-guest-token");
                    if (!TextUtils.equals(guestTokenValue, guestToken)) {
                        guestToken = guestTokenValue;
                    }
                }
            } else if (VideoSiteRouter.isFc2Url(webView.getContext(), this.pageUrl)) {
                if (interceptedRequest.getRequestHeaders().containsKey("X-FC2-Video-Access-Token")) {
                    String fc2TokenValue = interceptedRequest.getRequestHeaders().get("X-FC2-Video-Access-Token");
                    if (!TextUtils.equals(fc2TokenValue, fc2AccessToken)) {
                        fc2AccessToken = fc2TokenValue;
                    }
                }
                String uri = interceptedRequest.getUrl().toString();
                // Only video-play API URLs that carry a signature query go further; any other
                // request in this branch just has its token header captured.
                if (uri.startsWith("https://video.fc2.com/api/v3/videoplay/") && uri.contains("?signature=")) {
                    // Skips the fetch once a task for this page has started, so repeated requests
                    // for the same page don't fetch again.
                    if (!DownloadCache.getInstance().hasStartedTask(this.pageUrl)) {
                        // Copies the page's Referer and User-Agent into the fetch, when present,
                        // so it is made with the same headers as the page's request.
                        HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder().url(uri).get();
                        String referer = interceptedRequest.getRequestHeaders().get("Referer");
                        if (!TextUtils.isEmpty(referer)) {
                            requestBuilder = requestBuilder.header("Referer", referer);
                        }
                        String userAgent = interceptedRequest.getRequestHeaders().get("User-Agent");
                        if (!TextUtils.isEmpty(userAgent)) {
                            requestBuilder = requestBuilder.header("User-Agent", userAgent);
                        }
                        // Runs synchronously on the WebView's request thread, so the page's own
                        // request waits until this fetch and any playlist parsing finish.
                        HttpResponse response = HttpClient.getInstance().newCall(requestBuilder.build()).execute();
                        try {
                        if (response.code() == 200) {
                            String contentType = response.header("Content-Type");
                            // Either of two HLS playlist MIME types leads to variant parsing; any
                            // other type except video/mp4 is ignored.
                            if (TextUtils.equals(contentType, "application/vnd.apple.mpegurl") || TextUtils.equals(contentType, "application/x-mpegURL")) {
                                ArrayList<JsonRequestBuilder> variants = PlaylistParser.fetchStreamList(webView.getContext(), uri, referer, userAgent, "");
                                if (variants != null && !variants.isEmpty()) {
                                    PlaylistInfo urlInfo = new PlaylistInfo(variants.get(0).toJsonString());
                                    // The cookie is looked up only for the host of the first
                                    // variant's media URL and then attached to every variant.
                                    String cookie = CookieManager.getInstance().getCookie(ClipboardHelper.extractHost(urlInfo.getMediaUrl()));
                                    Iterator<JsonRequestBuilder> iterator = variants.iterator();
                                    while (iterator.hasNext()) {
                                        JsonRequestBuilder variant = iterator.next();
                                        // Variants whose count is zero are skipped and never reach
                                        // the cache.
                                        if (variant.getCount() > 0) {
                                            MediaInfo mediaInfo = ClipboardHelper.buildVideoFormat(variant.toJsonString(), this.pageUrl, "fc2", variant.getCount(), 0, "");
                                            // The referer, user agent and cookie travel on the
                                            // MediaInfo through setOverrideName, setTag and
                                            // setDisplayName.
                                            mediaInfo.setOverrideName(referer);
                                            mediaInfo.setTag(userAgent);
                                            if (!TextUtils.isEmpty(cookie)) {
                                                mediaInfo.setDisplayName(cookie);
                                            }
                                            DownloadCache.getInstance().addIfAbsent(webView.getContext(), mediaInfo);
                                        }
                                    }
                                }
                            } else if (TextUtils.equals(contentType, "video/mp4")) {
                                MediaInfo mp4Media = ClipboardHelper.buildFormatShort(uri, this.pageUrl, 2, contentType, "fc2");
                                mp4Media.setOverrideName(referer);
                                mp4Media.setTag(userAgent);
                                // Unlike playlist variants, which use addIfAbsent, the MP4 entry
                                // goes through resumeTask.
                                DownloadCache.getInstance().resumeTask(webView.getContext(), mp4Media);
                            }
                        }
                        } finally {
                            // Closes the response on every path, including when parsing throws.
                            response.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including network errors from the fetch, is printed and swallowed, and
            // the request still gets the default response.
            e.printStackTrace();
        }
        // The default result lets the WebView load the resource itself, so a handled video-play
        // URL is requested twice: once here and once by the WebView.
        return super.shouldInterceptRequest(webView, interceptedRequest);
    }
}
