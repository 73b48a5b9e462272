package script;

import android.content.Context;
import android.os.SystemClock;
import android.webkit.WebView;

/**
 * Runs the page's media finder again while the page loads resources (a player may set its video
 * late), at most once a second.
 */
public class ResourceScriptInjector {
    private static final long INTERVAL_MS = 1000;
    private static long lastRun;

    public static void injectThrottled(Context context, WebView view) {
        long now = SystemClock.uptimeMillis();
        if (now - lastRun < INTERVAL_MS) return;
        lastRun = now;
        view.post(() -> PageScriptInjector.injectIntoWebView(view, view.getUrl()));
    }
}
