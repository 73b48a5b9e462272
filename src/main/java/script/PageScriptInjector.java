package script;

import android.webkit.WebView;

/**
 * Runs the media finder in a loaded page: it reports the address of the page's video (its src, or
 * that of its first source element) to the page's JS bridge (app.webvideo.bridge.WebVideoBridge,
 * named "GetPear"), which lists it among the media found on the page.
 */
public class PageScriptInjector {
    static final String MEDIA_FINDER = "(function(){try{"
            + "if(!window.GetPear)return;"
            + "var v=document.querySelector('video');if(!v)return;"
            + "var s=v.currentSrc||v.src;"
            + "if(!s){var e=v.querySelector('source');if(e)s=e.src;}"
            + "if(s&&s.indexOf('blob:')!==0&&s!==window.__gpLast){window.__gpLast=s;GetPear.popupDialog(s);}"
            + "}catch(e){}})();";

    public static void injectIntoWebView(WebView webView, String url) {
        if (webView == null || url == null || !url.startsWith("http")) return;
        webView.evaluateJavascript(MEDIA_FINDER, null);
    }
}
