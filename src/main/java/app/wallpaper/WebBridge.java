/*
 * Exposes a JavaScript object to a WebView so that page scripts can ask the app to load another
 * catalog URL.
 */
package app.wallpaper;

import app.config.EventReporter;
import app.clipboard.ConfigCache;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WebBridge {

    public void addJsInterface(final Activity activity, final WebView webView) {
        if (activity != null && webView != null) {
            // Page scripts reach the JsInterface methods through the global name
            // InJavaScriptLocalObj; nothing is registered when either argument is null.
            webView.addJavascriptInterface(new JsInterface(activity, webView), "InJavaScriptLocalObj");
        }
    }

    private class JsInterface {
        private Activity activity;
        private WebView webView;

        public JsInterface(final Activity activity, final WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        // Relative paths are resolved against the configured base URL.
        @JavascriptInterface
        public void onCatalogClick(final String url) {
            // JavaScript bridge calls arrive off the UI thread, while WebView methods must run on
            // it.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null && !TextUtils.isEmpty(url)) {
                        // Matches both http and https; anything else, such as cat/2.html, is
                        // appended to the base URL as is, with no separator added.
                        if (url.startsWith("http")) {
                            webView.loadUrl(url);
                        } else {
                            webView.loadUrl(ConfigCache.getBaseUrl(activity) + url);
                        }
                        EventReporter.reportSampled(activity, "wallpaper", "click " + url);
                    }
                }
            });
        }
    }
}
