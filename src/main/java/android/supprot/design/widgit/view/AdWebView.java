package android.supprot.design.widgit.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of one browser tab.
 */
public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
    }

    // Site pages that set their video late run the page's media finder again after a delay
    // (webview.intercept.ResourceInterceptClient.onPageFinished).
    public void injectBodyScript() {
        script.PageScriptInjector.injectIntoWebView(this, getUrl());
    }

    public void injectOverlayScript() {
        script.PageScriptInjector.injectIntoWebView(this, getUrl());
    }

    public void injectHeadScript() {
        script.PageScriptInjector.injectIntoWebView(this, getUrl());
    }

    public void injectFooterScript() {
        script.PageScriptInjector.injectIntoWebView(this, getUrl());
    }
}
