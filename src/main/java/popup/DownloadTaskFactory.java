package popup;

import android.app.Activity;
import android.webkit.WebView;

import app.download.DownloadActions;

/**
 * Downloads what a long press on a page points at: the image, or the linked file.
 */
public final class DownloadTaskFactory {

    private DownloadTaskFactory() {
    }

    /**
     * @param url      the link around the image, if any
     * @param imageUrl the pressed image
     */
    public static void startDownloadWithView(Activity activity, String url, String imageUrl, WebView webView) {
        DownloadActions.startDownload(activity, imageUrl, webView.getUrl(), webView.getTitle());
    }

    public static void startDownload(Activity activity, String url) {
        DownloadActions.startDownload(activity, url, "", "");
    }
}
