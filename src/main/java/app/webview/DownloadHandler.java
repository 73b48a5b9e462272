/*
 * Hands each WebView download request to DownloadCache. It adds the current page URL and title as
 * context, or empty strings when no WebView is set.
 */
package app.webview;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import app.clipboard.DownloadCache;

public class DownloadHandler implements DownloadListener {
    public WebView webView;
    public Activity activity;

    public DownloadHandler(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // The fields are public and may be changed after construction, so the WebView is checked
        // on every call.
        if (this.webView == null) {
            DownloadCache.getInstance().addDownload(this.activity, url, "", "", contentDisposition, mimeType, contentLength);
            return;
        }
        DownloadCache.getInstance().addDownload(this.activity, url, this.webView.getUrl(), this.webView.getTitle(), contentDisposition, mimeType, contentLength);
    }
}
