/*
 * Routes one tab's WebView chrome events to the owning BrowserActivity. Full-screen video views,
 * opening and closing windows, file picking, load progress, titles and icons each become a call on
 * the activity, usually passing this tab. Received icons are also written to the cache dir as PNGs
 * on a background task. A class-wide lastHost field, guarded by the class lock, stops two
 * overlapping saves for the same host.
 */
package app.browser.view;

import app.config.AppUtils;
import app.config.SourceChecker;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import free.video.downloader.activity.BrowserActivity;

import app.clipboard.TaskExecutor;

import app.resids.MenuIds;

public class BrowserChromeClient extends app.webview.ChromeClient {

    private final BrowserActivity activity;
    private final LightningView tab;

    /**
     * Host whose favicon save is queued or running. It is shared by all instances and read or
     * written only under the class lock.
     */
    private static String lastHost;

    // saves the favicon of the url's host as a png in the cache dir
    private void saveFavicon(final String url, final Bitmap bitmap) {
        if (bitmap == null || url == null) {
            return;
        }

        final String host = Uri.parse(url).getHost();

        synchronized (BrowserChromeClient.class) {
            // Skips URLs with no host, such as opaque data: URLs, and any host whose save is
            // already queued or running, so two tabs on the same site don't write the same file at
            // once.
            if (TextUtils.isEmpty(host) || TextUtils.equals(host, lastHost)) {
                return;
            }

            lastHost = host;
        }

        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                OutputStream outputStream = null;
                try {
                    // The name comes from host.hashCode(), giving one file per host, so a later
                    // icon for the same host overwrites the earlier one.
                    File faviconFile = new File(activity.getCacheDir(), host.hashCode() + ".png");
                    outputStream = new FileOutputStream(faviconFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    AppUtils.closeQuietly(outputStream);
                    // The marker is cleared only if it still names this host. That lets the host
                    // be saved again later without undoing a newer host's claim.
                    synchronized (BrowserChromeClient.class) {
                        if (TextUtils.equals(host, lastHost)) {
                            lastHost = null;
                        }
                    }
                }
            }
        });
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A 1x1 bitmap whose single ARGB pixel is 0, which is fully transparent, replaces the
        // default video poster.
        Bitmap bitmap = Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    @Override
    public View getVideoLoadingProgressView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with a null parent drops any layout params set on the layout's root.
        return inflater.inflate(MenuIds.videoProgress, null);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        activity.showCustomViewWithOrientation(view, callback, requestedOrientation);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        activity.showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        activity.hideCustomView();
    }

    @Override
    public void onCloseWindow(WebView window) {
        activity.closeTab(tab);
    }

    BrowserChromeClient(BrowserActivity activity, LightningView tab) {
        super();
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        BrowserActivity a = activity;
        // A client bound to a tab refuses popups that were not started by a user gesture.
        // Returning false tells WebView that no new window is made.
        if (tab != null && !isUserGesture) {
            return false;
        }

        // Also refuses when SourceChecker matches the current page URL.
        if (SourceChecker.getInstance().matchesKeyword(activity, view.getUrl())) {
            return false;
        }

        // Returning true commits to delivering a new WebView through resultMsg, which openWindow
        // receives along with the opener tab.
        a.openWindow(resultMsg, tab);
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true means the activity now holds filePathCallback and must answer it.
        activity.showFileChooser(filePathCallback);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress is forwarded only while the tab is marked active. Reaching 100 clears the mark,
        // so later progress events from this tab stop reaching the activity until the mark is set
        // again.
        if (tab.isActive()) {
            activity.updateProgress(newProgress);
            if (newProgress == 100) {
                tab.setActive(false);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.updateTab(tab);
        // The tab is refreshed even when the URL is unknown, but the title is updated only when
        // WebView reports a URL.
        if (view != null && view.getUrl() != null) {
            activity.updateTitle(title, view.getUrl());
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        activity.updateTab(tab);
        // getUrl() may be null here, and saveFavicon then returns without saving.
        saveFavicon(view.getUrl(), icon);
    }
}
