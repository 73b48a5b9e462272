package webview;

import android.app.Activity;
import android.widget.Toast;

import free.video.downloader.freevideodownloader.R;

/**
 * Tells the user that the system's web view could not be created (the screen then closes).
 */
public final class WebViewErrorHandler {

    private WebViewErrorHandler() {
    }

    public static void onWebViewCreateFailed(Activity activity) {
        Toast.makeText(activity.getApplicationContext(), R.string.browser_webview_failed, Toast.LENGTH_LONG).show();
    }
}
