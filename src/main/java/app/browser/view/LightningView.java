/*
 * Wraps one browser tab around a caller-supplied WebView. It inflates a container view, adds the
 * WebView beneath the empty view, navigation bar and shortcut grid, and attaches the page clients,
 * download listener, touch and gesture listeners and two JavaScript bridges. Each touch passes
 * through TouchListener, which shows or hides the toolbar and forwards to the GestureDetector. A
 * long press there asks the WebView for the pressed link, and UrlHandler hands the result to
 * handleHitTest to start a download. onUrlChanged swaps between the empty view (with a native ad
 * and the menu grid) on about:blank and the WebView on any other page. extraHeaders, filled by
 * configureWebView, goes out with every loadUrl call.
 */
package app.browser.view;

import app.config.AppUtils;
import app.config.AppUtils2;
import app.config.EventReporter;
import app.config.FeatureFlags;
import app.config.LinkOpener;
import app.config.RemoteConfig;
import app.config.RequestFactory;

import app.resids.DimenIds;
import app.resids.IdIds;
import app.resids.MenuIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.supprot.design.widgit.view.AtMostGridView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import free.video.downloader.activity.FamilyAppsActivity;
import free.video.downloader.freevideodownloader.activity.HelpActivity;
import free.video.downloader.status.ShowWaActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import webview.intercept.ResourceInterceptClient;

import free.video.downloader.activity.BrowserActivity;

import common.BaseApplication;
import app.download.FeedbackLauncher;
import app.download.MediaActions;
import popup.DownloadTaskFactory;
import app.ui.MessageSheet;
import app.wallpaper.WallpaperHelper;
import app.wallpaper.WebBridge;
import app.webvideo.bridge.WebVideoBridge;
import app.dialogs.InfoSheet;
import ads.format.InterstitialAdController;
import ads.format.MainNativeAd;
import ads.preload.PrivacyPolicyHelper;
import app.clipboard.UserAgentUtil;
import browser.SearchEngineSettings;
import urlutil.BrowserPresenter;
import app.update.notification.FeatureGate;
import app.webview.DownloadHandler;
import menu.MenuItem;
import tools.ToolLinks;
import tools.ToolStrings;

public class LightningView {

    /**
     * Ten density-independent pixels converted to pixels once, at class load. TouchListener uses
     * it both as the minimum vertical travel of a swipe and as the maximum scroll offset at which
     * a downward swipe may show the toolbar.
     */
    private static final int swipeThreshold = AppUtils.dpToPx(10.0f);

    // Receives the href of a long-pressed element
    private final UrlHandler handler = new UrlHandler(this); 
    // The HostActivity that created us
    private final BrowserActivity activity;
    // Our WebView
    private WebView webView;
    // The view that contains the webview and the empty state view
    private View containerView;

    // Gesture handling
    private GestureDetector gestureDetector;
    /**
     * Static, so it is shared by every tab and overwritten by each three-argument constructor.
     * onFling divides by it to express fling speed as a percentage of the device maximum.
     */
    private static float maxFlingVelocity;

    // Swipe handling
    public boolean touched;
    
    // Our menu items
    private ArrayList<MenuItem> menuItems;

    private boolean incognito;
    /**
     * The adapter wraps the same list object as menuItems, so every change to that list must be
     * followed by notifyDataSetChanged for the grid to redraw.
     */
    private MediaAdapter adapter;
    
    /**
     * navBar hosts the native ad and is toggled by setToolbarVisible. helpBanner is only made
     * visible when the remote logging flag is on at construction.
     */
    private LinearLayout navBar, helpBanner;
    private AtMostGridView menuGrid;
    private View emptyView;
    /**
     * Fallback values: getCurrentTitle and getCurrentUrl prefer the WebView's live title and URL
     * and fall back to these only when the WebView gives none.
     */
    private String title, url;
    private int position;
    /**
     * active gates onUrlChanged and isShowingEmptyView, so an inactive tab never toggles its empty
     * view or shows an ad.
     */
    private boolean newTab = false, active;
    /**
     * Filled with the X-Requested-With header by configureWebView and passed to every loadUrl.
     * getExtraHeaders returns this same map, so changes made through it affect later loads.
     */
    private final Map<String, String> extraHeaders;
    private long timestamp;
    /**
     * Stays -1 until setWindowId is called.
     */
    private int windowId = -1;
    
    /**
     * Builds only the collections and the activity reference: no views, WebView or adapter exist.
     * The null-guarded methods then do nothing, but rebuildMenu dereferences the adapter directly,
     * so it needs the three-argument constructor.
     */
    public LightningView(BrowserActivity activity) {
        this.extraHeaders = new ArrayMap<>();
        menuItems = new ArrayList<>();
        this.activity = activity;
    }

    public LightningView(final BrowserActivity activity, String url, WebView web) {
        this.extraHeaders = new ArrayMap<>();
        menuItems = new ArrayList<>();
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent; the caller attaches it through getTabView.
        this.containerView = inflater.inflate(MenuIds.menuId, null);

        FrameLayout container = this.containerView.findViewById(IdIds.containerId);
        // Index 0 makes the WebView the first child drawn, so the empty view and bars in the
        // layout sit on top of it.
        container.addView(web, 0);

        emptyView = this.containerView.findViewById(IdIds.emptyViewId);
        navBar = this.containerView.findViewById(IdIds.navBarId);
        helpBanner = this.containerView.findViewById(IdIds.helpBannerId);
        // When the flag is on, a click on the banner clears the flag and saves it (see
        // onHelpBannerClick), so later tabs are built without the banner.
        if (RemoteConfig.getInstance(activity).isLoggingEnabled()) {
            helpBanner.setVisibility(View.VISIBLE);
            helpBanner.setOnClickListener(this::onHelpBannerClick);
        } else {
            helpBanner.setVisibility(View.GONE);
        }
        View infoButton = this.containerView.findViewById(IdIds.infoButtonId);
        infoButton.setOnClickListener(this::onInfoClick);
        TextView linkText = this.containerView.findViewById(IdIds.linkTextId);
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.menuGrid = this.containerView.findViewById(IdIds.menuGridId);
        // The adapter is bound while the list is still empty. rebuildMenu at the end of the
        // constructor fills the list and notifies the adapter.
        this.adapter = new MediaAdapter(this.activity, this.menuItems);
        this.menuGrid.setAdapter(this.adapter);
        this.menuGrid.setOnItemClickListener((parent, view, position, id) ->
                onMenuItemClick(parent, view, position, id));

        this.webView = web;
        ViewConfiguration config = ViewConfiguration.get(activity);
        // Written here on every construction; the same value serves all tabs.
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();

        // A white background and cache colour keep the area white before content draws. The
        // drawing cache is switched off entirely.
        this.webView.setDrawingCacheBackgroundColor(Color.WHITE);
        this.webView.setFocusableInTouchMode(true);
        this.webView.setFocusable(true);
        this.webView.setDrawingCacheEnabled(false);
        this.webView.setWillNotCacheDrawing(true);
        this.webView.setBackgroundColor(Color.WHITE);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setSaveEnabled(true);
        this.webView.setNetworkAvailable(true);
        this.webView.setWebChromeClient(new BrowserChromeClient(activity, this));
        this.webView.setWebViewClient(new BrowserWebViewClient(activity, this));
        this.webView.setDownloadListener(new DownloadHandler(activity, this.webView));
        // The detector must exist before the touch listener is attached, because TouchListener
        // forwards every event to it.
        this.gestureDetector = new GestureDetector(activity, new GestureListener());
        this.webView.setOnTouchListener(new TouchListener());

        // Both configuration steps read webView, so they must run after it is assigned above.
        // configureWebView also captures the default user agent before replacing it.
        this.configureSettings();
        this.configureWebView(activity);

        // The bridge callbacks show a loading sheet with the tab title, an OK message when a
        // source is ready, a failure message on stop, and the progress state on completion.
        WebVideoBridge webVideoBridge = new WebVideoBridge(activity, webView);
        webVideoBridge.setCallback(new WebVideoBridge.Callback() {
            @Override
            public void onLoadingStart() {
                MessageSheet.getInstance().show(activity, getCurrentTitle(), true);
            }

            @Override
            public void onSourceReady() {
                activity.showMessage(MenuIds.messageOkId, 1);
            }

            @Override
            public void onStop() {
                activity.showMessage(MenuIds.messageFailId, 2);
            }

            @Override
            public void onDone(boolean success) {
                activity.setProgressVisible(success);
            }
        });
        // Exposes the bridge object to page scripts under this interface name.
        webView.addJavascriptInterface(webVideoBridge, "GetPear");
        WebBridge bridge = new WebBridge();
        bridge.addJsInterface(activity, webView);

        // A non-blank URL is stored as the WebView's tag and about:blank is loaded in its place,
        // and a null URL also ends on about:blank. A URL made only of spaces, such as "  ",
        // matches neither branch, so nothing is loaded.
        if (url != null) {
            if (!url.trim().isEmpty()) {
                web.setTag(url);
                this.webView.loadUrl("about:blank");
            }
        } else {
            this.loadBlankPage();
        }
        this.rebuildMenu();
    }

    /**
     * Shows the native ad in the nav bar while the empty view of the active tab is visible.
     */
    public void updateToolbarTheme() {
        // isShowingEmptyView already requires the tab to be active, so the ad is only placed on
        // the active tab's empty view, and only once an ad has loaded.
        boolean adReady = MainNativeAd.getInstance().hasAd();
        if (isShowingEmptyView() && adReady && navBar != null) {
            if (FeatureFlags.isLoggingEnabled(activity)) {
                navBar.setBackgroundResource(DimenIds.navBarBackground);
            } else {
                navBar.setBackgroundResource(0);
            }

            MainNativeAd.getInstance().showAd(activity, navBar);
        }
    }

    /**
     * Requests a fresh native ad while the empty view is up, so a later updateToolbarTheme can
     * show it.
     */
    public void saveState() {
        if (isShowingEmptyView()) {
            MainNativeAd.getInstance().load(activity);
        }
    }

    /**
     * A method to set the visibility of the WebView for the tab.
     * 
     * @param visibility {@link View#VISIBLE} or {@link View#GONE}.
     */
    public void setWebViewVisibility(int visibility) {
        if (this.webView != null) {
            this.webView.setVisibility(visibility);
        }
    }

    /**
     * Applies the storage, cache, zoom and file access settings of the WebView.
     */
    @SuppressLint("NewApi")
    private void configureSettings() {
        if(webView == null) {
            return;
        }
        final WebSettings webSettings = webView.getSettings();

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(false);
    }

    /**
     * A method to set the User-Agent of the WebView.
     * 
     * @param context A context for accessing external resources.
     * @param mode the user agent type; 2 selects the fallback agent.
     */
    @SuppressLint("NewApi")
    private void applyUserAgent(Context context, int mode) {
        final WebSettings settings;
        if(this.webView == null) {
            return;
        }
        settings = this.webView.getSettings();
        // Any mode other than 2, including unknown values, selects the regular agent.
        if (mode != 2) {
            settings.setUserAgentString(UserAgentUtil.getUserAgent(activity));
        } else {
            settings.setUserAgentString(UserAgentUtil.getFallbackAgent(activity));
        }
    }

    /**
     * Turns a long press into a download. url is the link href from requestFocusNodeHref, or null
     * when the pressed node is not a link. Pages reported as internal by BrowserPresenter are
     * skipped. Example: a long press on a linked image gives url = link and an extra holding the
     * image source with SRC_IMAGE_ANCHOR_TYPE, so startDownloadWithView(activity, link, source,
     * webView) runs. The catch prints any exception instead of letting it escape into the message
     * loop.
     */
    private void handleHitTest(String url) {
        if (webView == null) {
            return;
        }

        try {
            WebView.HitTestResult result = webView.getHitTestResult();
            String currentUrl = webView.getUrl();

            if (currentUrl != null && BrowserPresenter.isInternalUrl(currentUrl)) {
                return;
            }

            // With a link, image hit types add the hit-test extra and the WebView; every other hit
            // type downloads the link alone.
            if (url != null) {
                if (result != null && result.getExtra() != null) {
                    int type = result.getType();

                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        DownloadTaskFactory.startDownloadWithView(activity, url, result.getExtra(), webView);
                    } else {
                        DownloadTaskFactory.startDownload(activity, url);
                    }
                } else {
                    DownloadTaskFactory.startDownload(activity, url);
                }
            } else {
                // Without a link, the hit-test extra becomes the download URL. For images it is
                // passed as both URL and extra, and a press on nothing with an extra starts no
                // download.
                if (result != null && result.getExtra() != null) {
                    String extra = result.getExtra();
                    int type = result.getType();

                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        DownloadTaskFactory.startDownloadWithView(activity, extra, result.getExtra(), webView);
                    } else {
                        DownloadTaskFactory.startDownload(activity, extra);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static with a weak reference, so a pending href message does not keep a discarded tab alive.
     * A cleared reference makes the message a no-op.
     */
    private static class UrlHandler extends Handler {
        private final WeakReference<LightningView> ref;

        UrlHandler(LightningView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // requestFocusNodeHref fills the message bundle under the "url" key. The value is null
            // when the pressed node has no link.
            String url = bundle.getString("url");
            LightningView reference = ref.get();
            if (reference != null) {
                reference.handleHitTest(url);
            }
        }
    }

    /**
     * Shows or hides the toolbar on vertical flings and requests the href of long-pressed
     * elements.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Cleared by a double tap and set again by the next onShowPress, so the long press that
         * can follow a double tap does not request a link.
         */
        private boolean longPressAllowed = true;

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            longPressAllowed = false;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Integer percentage of the device maximum. Example: with a maximum of 8000, velocityY
            // -2400 gives -30 and hides the toolbar, 1600 gives 20 and shows it, and values from
            // -10 to 15 change nothing.
            int percentage = (int) (100 * velocityY / maxFlingVelocity);

            if (percentage < -10) {
                LightningView.this.activity.hideToolbar();
            } else if (percentage > 15) {
                LightningView.this.activity.showToolbar();
            }
            // The detector's result is ignored by TouchListener, which always returns false.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longPressAllowed) {
                // The WebView fills this message with the pressed node's href and delivers it to
                // UrlHandler later, on the handler's thread.
                Message msg = handler.obtainMessage();
                if (msg != null) {
                    msg.setTarget(handler);
                    if (webView == null) {
                        return;
                    }
                    webView.requestFocusNodeHref(msg);
                }
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            longPressAllowed = true;
        }
    }

    /**
     * A touch listener to track the "swiping" motion of the users finger to show and hide the
     * HostActivity UI.
     */
    private class TouchListener implements View.OnTouchListener {
        /**
         * Per-listener swipe state: startY is recorded on ACTION_DOWN and compared with the
         * ACTION_UP position.
         */
        float startY, lastY;
        int action;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (view == null) {
                return false;
            }
            // Set on every touch and cleared only when setActive(false) is called.
            touched = true;
            if (!view.hasFocus()) {
                view.requestFocus();
            }

            action = motionEvent.getAction();
            lastY = motionEvent.getY();
            // Example with a 30 px threshold: down at y=500 and up at y=560 gives +60, which shows
            // the toolbar only if the page is scrolled less than 30 px. Up at y=440 gives -60,
            // which hides it at any scroll position. Moves within 30 px are ignored.
            if (action == MotionEvent.ACTION_DOWN) {
                startY = lastY;
            } else if (action == MotionEvent.ACTION_UP) {
                float distance = lastY - startY;
                if (distance > swipeThreshold && view.getScrollY() < swipeThreshold) {
                    activity.showToolbar();
                } else if (distance < -swipeThreshold) {
                    activity.hideToolbar();
                }
                startY = 0;
            }
            gestureDetector.onTouchEvent(motionEvent);
            // Returning false leaves the event unconsumed, so the WebView still scrolls and
            // handles clicks.
            return false;
        }
    }

    Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public void hideHelpBanner() {
        if (helpBanner != null) {
            helpBanner.setVisibility(View.GONE);
        }
    }

    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }

    /**
     * Never returns null; an empty string is the last fallback.
     */
    public String getCurrentTitle() {
        if (webView != null && webView.getTitle() != null) {
            return webView.getTitle();
        } else if(title != null) {
            return title;
        } else {
            return "";
        }
    }

    public boolean isIncognito() {
        return incognito;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    public void resumeWebView() {
        if (this.webView != null) {
            this.webView.onResume();
            Log.d("LightningView", "WebView onResume: " + this.webView.getId());
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (this.navBar != null) {
            this.navBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the active tab with both views reacts. url must not be null, because equals is called
     * on it. about:blank shows the empty view and toolbar and hides the WebView; any other URL
     * does the reverse.
     */
    public void onUrlChanged(String url) {
        if(this.webView != null && emptyView != null && isActive()) {
            if (url.equals("about:blank")) {
                emptyView.setVisibility(View.VISIBLE);
                // Shows the ad now if one is ready; otherwise starts a load so a later
                // updateToolbarTheme call can show it.
                if (MainNativeAd.getInstance().hasAd()) {
                    updateToolbarTheme();
                } else {
                    MainNativeAd.getInstance().load(activity);
                }
                webView.setVisibility(View.GONE);
                activity.showToolbar();
            } else {
                emptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadBlankPage() {
        if(webView == null) {
            return;
        }
        webView.loadUrl("about:blank");
    }

    public void setIncognito(boolean isIncognito) {
        incognito = isIncognito;
    }

    /**
     * isShown is true only while the view and every ancestor are visible and attached to a window.
     */
    public boolean isTabViewShown() {
        return containerView != null && containerView.isShown();
    }

    private void onInfoClick(View view) {
        FeedbackLauncher feedbackLauncher = new FeedbackLauncher();
        feedbackLauncher.onEvent(activity, 0, "");
    }

    /**
     * The flag is saved before the help screen opens, so the banner stays hidden on tabs built
     * afterwards.
     */
    private void onHelpBannerClick(View view) {
        RemoteConfig.getInstance(activity).setLoggingEnabled(false);
        RemoteConfig.getInstance(activity).saveConfig(activity);
        helpBanner.setVisibility(View.GONE);
        activity.closeMenu();
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The bounds check drops clicks on positions that no longer exist after the list shrinks. The
     * item id picks the action, and ids with no case do nothing. Id 5 loads the item URL, offers
     * an interstitial and reports an event when the title equals the given string; 6 starts a
     * purchase of the given product id; 1, 3 and 9 load the wallpaper URL or open activities.
     */
    private void onMenuItemClick(AdapterView parent, View view, int position, long id) {
        if (position >= menuItems.size()) {
            return;
        }
        switch (menuItems.get(position).getId()) {
            case 1:
                String wallpaperUrl = WallpaperHelper.getWallpaperUrl(activity);
                loadUrl(wallpaperUrl);
                break;
            case 3:
                Intent intent = new Intent(activity, ShowWaActivity.class);
                activity.startActivity(intent);
                break;
            case 4:
                BaseApplication.getInstance().openLink(activity, menuItems.get(position).getLink());
                break;
            case 5:
                loadUrl(menuItems.get(position).getUrl());
                InterstitialAdController.INSTANCE.showIfReady(activity);
                if (TextUtils.equals(menuItems.get(position).getTitle(), "Tiktok")) {
                    EventReporter.reportEvent(activity, "tiktok_count", "tiktok_click");
                }
                break;
            case 6:
                activity.launchPurchase("free.video.downloader.freevideodownloader.removeads");
                break;
            case 9:
                Intent mainIntent = new Intent(activity, FamilyAppsActivity.class);
                activity.startActivity(mainIntent);
                break;
        }
    }

    public void pauseJsTimers() {
        // Timers pause only while the privacy policy is not accepted. WebView.pauseTimers acts on
        // every WebView in the process, not just this tab.
        if (webView != null && !PrivacyPolicyHelper.privacyAccepted) {
            webView.pauseTimers();
            Log.d("LightningView", "Pausing JS timers");
        }
    }

    /**
     *
     * @return the position of the tab.
     */
    public int getPosition() {
        return position;
    }

    /**
     *
     * @return the View that contains the WebView and the empty view.
     */
    public View getTabView() {
        return containerView;
    }

    /**
     * A method to request focus on the container view.
     */
    public void requestContainerFocus() {
        if (containerView != null && !containerView.hasFocus()) {
            containerView.requestFocus();
        }
    }

    /**
     * A method to hide the empty view and show the WebView.
     */
    public void showWebView() {
        if(emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if(webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    public void setTimestamp(long timeStamp) {
        timestamp = timeStamp;
    }

    public void goBack() {
        if(webView != null) {
            // Sets the shared static flag on ResourceInterceptClient before each back navigation;
            // goForward and reload leave it untouched.
            ResourceInterceptClient.grabForced = true;
            webView.goBack();
        }
    }

    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     *
     * @return true if the empty view is being shown, false otherwise.
     */
    public boolean isShowingEmptyView() {
        // Also false for an inactive tab whose empty view is visible.
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE && isActive();
    }

    /**
     * A method to set the WebView.
     *
     * @param view the WebView.
     */
    public void setWebView(WebView view) {
        // Replaces only the reference. Clients, listeners, bridges and the container's child are
        // not moved to the new view.
        webView = view;
    }

    /**
     * A method to get the tab's rendering delegate.
     *
     * @return the web view for this tab.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * A method to get this tab's time stamp.
     *
     * @return the timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * A method used to set the position of the tab.
     *
     * @param number the position of the tab.
     */
    public void setPosition(int number) {
        position = number;
    }

    /**
     * Rebuilds in a fixed order: the five RequestFactory items, each added only when the factory
     * returns non-null, then the optional video player item, then the restricted-build extras. The
     * adapter must exist, so this needs the three-argument constructor.
     */
    public void rebuildMenu() {
        this.menuItems.clear();
        MenuItem facebookItem = RequestFactory.createFacebookItem(this.activity);
        if (facebookItem != null) {
            this.menuItems.add(facebookItem);
        }
        MenuItem instagramItem = RequestFactory.createInstagramItem(this.activity);
        if (instagramItem != null) {
            this.menuItems.add(instagramItem);
        }
        MenuItem twitterItem = RequestFactory.createTwitterItem(this.activity);
        if (twitterItem != null) {
            this.menuItems.add(twitterItem);
        }
        MenuItem tiktokItem = RequestFactory.createTiktokItem(this.activity);
        if (tiktokItem != null) {
            this.menuItems.add(tiktokItem);
        }
        MenuItem dailymotionItem = RequestFactory.createDailymotionItem(this.activity);
        if (dailymotionItem != null) {
            this.menuItems.add(dailymotionItem);
        }
        if (FeatureFlags.isEmptyKey(activity)) {
            MenuItem item = new MenuItem(this.activity.getString(ToolStrings.tool_videoPlayer),
                    ToolLinks.videoUrl, 1);
            this.menuItems.add(item);
        }
        // The vimeo item is skipped while InfoSheet.fallbackRequired is set. The record and status
        // items are added only when getMaxRetries() returns 0.
        if (LinkOpener.isRestrictedBuild(this.activity)) {
            MenuItem vimeoItem = RequestFactory.createVimeoItem(this.activity);
            if (vimeoItem != null && !InfoSheet.fallbackRequired) {
                this.menuItems.add(vimeoItem);
            }
            if (RemoteConfig.getInstance(this.activity).getMaxRetries() == 0) {
                Context context = this.activity;
                if (FeatureFlags.isFullyConfigured(context) && AppUtils2.isReadyForUse(context)) {
                    this.menuItems.add(new MenuItem(this.activity.getString(ToolStrings.tool_record), ToolLinks.toolUrl, "", 6));
                }
                MenuItem statusSaverItem = RequestFactory.createStatusSaverItem(this.activity);
                if (statusSaverItem != null) {
                    this.menuItems.add(statusSaverItem);
                }
            }
            MenuItem moreAppsItem = RequestFactory.createMoreAppsItem(this.activity, DimenIds.secondaryItemId);
            if (moreAppsItem != null) {
                // Example: with 9 items, more-apps goes in at index 7 and the last two shift to 8
                // and 9. With 7 or fewer it is appended, so it lands at index 7 or at the end of a
                // shorter list.
                if (this.menuItems.size() > 7) {
                    this.menuItems.add(7, moreAppsItem);
                } else {
                    this.menuItems.add(moreAppsItem);
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    public void setNewTab(boolean isNew) {
        newTab = isNew;
    }

    /**
     * A method to set the User-Agent of the WebView from the configured user agent type.
     * 
     * @param context A context for accessing external resources.
     */
    public void updateUserAgent(Context context) {
        if(webView == null) {
            return;
        }
        // Reads the stored user agent type on each call, so a changed setting takes effect here.
        applyUserAgent(context, SearchEngineSettings.getUserAgentType(context));
    }

    /**
     * Applies the headers, user agent and script settings of the WebView.
     */
    @SuppressLint({"NewApi","SetJavaScriptEnabled"})
    public void configureWebView(Context context) {
        if (webView == null) {
            return;
        }
        final WebSettings settings = webView.getSettings();

        // Captured only while the static value is empty, and before applyUserAgent replaces the
        // string. It therefore holds the WebView's default agent, not the configured one.
        if (TextUtils.isEmpty(ResourceInterceptClient.userAgent)) {
            ResourceInterceptClient.userAgent = settings.getUserAgentString();
        }
        // The header is always put: either the value from MediaActions or an empty string, so the
        // key is present on every load.
        if (FeatureFlags.isTrackingOn(activity)) {
            extraHeaders.put("X-Requested-With", MediaActions.getRequestedWith(activity));
        } else {
            extraHeaders.put("X-Requested-With", "");
        }
        settings.setGeolocationEnabled(false);
        int userAgentType = SearchEngineSettings.getUserAgentType(activity);
        applyUserAgent(context, userAgentType);

        settings.setSaveFormData(SearchEngineSettings.isSaveFormEnabled(activity));
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        boolean supportFlag;
        // Multiple-window support follows the config flag. New windows would still need the chrome
        // client set in the constructor.
        supportFlag = FeatureFlags.isDisabledByConfig(context);
        settings.setSupportMultipleWindows(supportFlag);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Replaces the menu items with the given non-empty list.
     *
     * @param items the menu items to show.
     */
    public void replaceMenuItems(List<MenuItem> items) {
        // Null or empty input leaves the current items in place. The list is refilled in place
        // because the adapter holds the same list object.
        if (items == null || items.isEmpty()) {
            return;
        }
        menuItems.clear();
        menuItems.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks this Tab active or not and informs the HostActivity.
     *
     * @param isActive true if this is the current Tab, false otherwise.
     */
    public void setActive(boolean isActive) {
        active = isActive;
        // The activity is notified on every call, even when the value does not change.
        activity.notifyTabChanged(this);
        if (!active) {
            touched = false;
        }
    }

    public boolean isActive() {
        return active;
    }

    public void reloadMenu(Context context) {
        // The context argument is not used; the menu is rebuilt from the tab's own activity.
        rebuildMenu();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the URL on this Tab.
     * 
     * @param url the URL to load.
     */
    public void loadUrl(String url) {
        if(webView != null && url != null) {
            requestContainerFocus();
            webView.setVisibility(View.VISIBLE);
            if (FeatureGate.shouldForceHttps(activity, url)) {
                webView.loadUrl(url.replaceFirst("^http:", "https:"), extraHeaders);
            } else {
                webView.loadUrl(url, extraHeaders);
            }
        }
    }

    /**
     * A method to go forward one page in the WebView's history.
     */
    public void goForward() {
        if(webView != null) {
            webView.goForward();
        }
    }

    /**
     * A method to reload the URL.
     */
    public void reload() {
        if(webView != null) {
            webView.reload();
        }
    }

    public String getUrl() {
        return url;
    }

    public int getWindowId() {
        return windowId;
    }

    public boolean isNewTab() {
        return newTab;
    }

    public int getProgress() {
        // Without a WebView, 100 is returned, so callers see the tab as fully loaded.
        if(webView != null) {
            return this.webView.getProgress();
        }
        return 100;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void pauseWebView() {
        if (this.webView != null) {
            this.webView.onPause();
            Log.d("LightningView", "WebView onPause: " + this.webView.getId());
        }
    }

    public void resumeJsTimers() {
        if (webView != null) {
            webView.resumeTimers();
            Log.d("LightningView", "Resuming JS timers");
        }
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentUrl() {
        // Same fallback order as getCurrentTitle: live WebView URL, then the stored url, then an
        // empty string.
        if (webView != null && webView.getUrl() != null) {
            return webView.getUrl();
        } else if(url != null) {
            return url;
        } else {
            return "";
        }
    }
}
