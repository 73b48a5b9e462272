/*
 * Watches WebView progress and title callbacks for a change of page URL. On a change it stores the
 * new URL and passes it, with DownloadCache's tasks for that URL, to the shared DownloadCallbacks
 * listener. It then runs VideoSiteRouter page handling, but only for four site checks. Title
 * callbacks also collect a base URL from pages whose title and path match one site but whose URL
 * fails that site's own check.
 */
package app.webview;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;

import app.callbacks.DownloadCallbacks;

import app.extractor.VideoSiteRouter;

import app.clipboard.DownloadCache;

public class ChromeClient extends WebChromeClient {
    /**
     * Static and shared by every instance; created on first use, never cleared here, and repeated
     * URLs are appended again.
     */
    public static ArrayList<String> xhamsterVideoUrls;
    private String lastUrl;

    private void processPage(WebView webView) {
        if (VideoSiteRouter.isPinterestUrl(webView.getContext(), this.lastUrl) || VideoSiteRouter.isVkVideoUrl(webView.getContext(), this.lastUrl) || VideoSiteRouter.isDailymotionUrl(webView.getContext(), this.lastUrl) || VideoSiteRouter.isPornhubShortUrl(webView.getContext(), this.lastUrl)) {
            VideoSiteRouter.onPageLoaded(webView.getContext(), webView);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Fires when no URL has been recorded yet or when the WebView now reports a different
        // non-null URL.
        if (TextUtils.isEmpty(this.lastUrl) || (webView != null && webView.getUrl() != null && !webView.getUrl().equals(this.lastUrl))) {
            String url = this.lastUrl = webView.getUrl();
            DownloadCallbacks.Listener listener = DownloadCallbacks.listener;
            if (listener != null) {
                listener.onUrlChanged(url, DownloadCache.getInstance().getTasks(this.lastUrl), false);
            }
            // Page processing is done here and on title changes.
            processPage(webView);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (TextUtils.isEmpty(this.lastUrl) || (!(webView == null || webView.getUrl() == null) && !webView.getUrl().equals(this.lastUrl))) {
            String url = this.lastUrl = webView.getUrl();
            DownloadCallbacks.Listener listener = DownloadCallbacks.listener;
            if (listener != null) {
                listener.onUrlChanged(url, DownloadCache.getInstance().getTasks(this.lastUrl), false);
            }
            processPage(webView);
        }
        if (title != null && webView != null && webView.getUrl() != null && webView.getUrl().contains("/videos/") && title.toLowerCase().contains("xhamster") && !VideoSiteRouter.isXhamsterUrl(webView.getContext(), webView.getUrl())) {
            if (xhamsterVideoUrls == null) {
                xhamsterVideoUrls = new ArrayList<>();
            }
            xhamsterVideoUrls.add(webView.getUrl().substring(0, webView.getUrl().indexOf("/videos/") + 8));
        }
    }
}
