/*
 * Manages the browser's tabs for a BrowserActivity. It keeps an ordered list of LightningView
 * tabs, a pool of AdWebView instances capped by ConfigUtils.getMaxConcurrent, and the selected
 * tab. When the pool is full, obtainWebView evicts the view with the smallest timestamp tag: it
 * saves that view's state to a "<timestamp>.tab" file and leaves its tab without a WebView, and
 * onTabSelected later gives such a tab a fresh view and reloads the file in the background. Tab
 * timestamps serve both as recency order and as file names, so each tab and its view tag are
 * restamped together. onNewIntent rebuilds tabs from "SAVED_TABS.parcel" via TaskExecutor and then
 * the UI thread, and saveTabState writes that bundle back.
 */
package browser;

import app.popup.StartInquiryDialogHelper;

import app.config.ConfigUtils;
import app.config.SettingsStore;
import app.config.ErrorLogger;

import app.resids.IdIds;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.supprot.design.widgit.open_ad.AppOpenManager;
import android.supprot.design.widgit.view.AdWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import free.video.downloader.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.browser.view.LightningView;
import app.browser.view.MainThread;

import app.extractor.VideoSiteRouter;

import app.clipboard.TaskExecutor;

import free.video.downloader.activity.BrowserActivity;

import ads.format.InterstitialAdController;

import storage.BaseApplication;

import webview.WebViewErrorHandler;

@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class BrowserPresenter {

    /**
     * Set true by onNewIntent when the intent yields a non-empty URL, and reset ten seconds later
     * by clearIntentPending through a Handler. Being static, it is shared by every presenter
     * instance.
     */
    public static boolean isIntentPending;

    /**
     * A list of all the tabs the user has opened.
     */
    private final List<LightningView> tabs = new ArrayList<>(1);


    // True when tabs are being restored from bundle
    private boolean tabsRestorePending = true;


    private final BrowserActivity activity;

    // The currently showing tab.
    private LightningView currentTab;

    /**
     * Pool of live views. Its size is what obtainWebView compares with the configured maximum, so
     * deleteTab and saveTabState remove a view from here before destroying it.
     */
    private final ArrayList<AdWebView> webViews = new ArrayList<>();

    /**
     * Tab limit. addTab removes the oldest tab when the count has reached it, and refreshTabs
     * removes one tab when a restore leaves the count above it.
     */
    private int maxTabs = 10;
    public BrowserPresenter(BrowserActivity activity) {
        this.activity = activity;
        maxTabs = ConfigUtils.getTimeoutMillis(activity);
        // On this one manufacturer's devices running API 30, the configured limit is replaced by
        // 6.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R
                && "vivo".equalsIgnoreCase(Build.MANUFACTURER)){
            maxTabs = 6;
        }
    }

    /**
     * Restores the state of a WebView from memory.
     *
     * @param tab the WebView tab to restore
     * @param state the bundle from which to restore the WebView's state
     */
    private static void restoreWebViewState(@NonNull LightningView tab, @NonNull Bundle state) {
        // A tab whose view was evicted before this posted call runs is left unchanged.
        if (tab.getWebView() != null) tab.getWebView().restoreState(state);
    }

    /**
     * Callback of the continue-browse dialog. If the last tab is incognito, the activity is given
     * its index, and then the level stored in SettingsStore is applied.
     */
    private void applyHistoryLimit(BrowserActivity hostActivity) {
        LightningView tab = tabs.get(getLastTabIndex());
        if(tab != null && tab.isIncognito()){
            hostActivity.onIncognitoTab(getLastTabIndex());
        }
        hostActivity.applyLevel(SettingsStore.getInstance(hostActivity).getLevel());
    }

    private void showUrl(String url){
        activity.showUrl(url);
    }

    /**
     * Runs on TaskExecutor. The file is deleted right after reading so its state is applied only
     * once, and the restore is posted to the UI thread because WebView calls belong on the main
     * thread.
     */
    private void loadTabState(File file, LightningView tab) {
        Bundle outState = BaseApplication.readBundleFromFile(file);
        file.delete();
        activity.runOnUiThread(() -> restoreWebViewState(tab, outState));
    }

    /**
     * Runs after restoreTabs has built the list. It selects the last tab and removes at most one
     * tab, the oldest, if the count is above maxTabs.
     */
    private void refreshTabs() {

        activity.onTabsRestored();
        activity.updateTabCount(getTabCount());
        tabChanged(getLastTabIndex());
        if (getTabCount() > maxTabs) {
            removeOldestTab();
        }
    }

    private void showDelayedUrl(String url){
        activity.showUrl(url);
    }


    /**
     * Runs on the UI thread with the bundle read by loadSavedTabs. Each "WEBVIEW_<n>" entry has
     * one of two forms written by saveTabState: a light entry (URL_KEY, TITLE_KEY, TIME_KEY) for a
     * tab that had no WebView, which becomes a view-less tab, or a full WebView state, which gets
     * a pooled view at once.
     */
    private void restoreTabs(Bundle outState, BrowserActivity mainActivity,
                             final String urlFromIntent, boolean fromSelf) {
        if (outState != null) {

            // Restore tabs
            Log.d("BrowserPresenter", "Restoring previous WebView state now");
            for (String key : outState.keySet()) {

                if (key.startsWith("WEBVIEW_")) {
                    Bundle savedState = outState.getBundle(key);


                    // A URL_KEY marks the light form. An entry whose time is not positive is
                    // dropped, and continue keeps it out of the full-state path either way.
                    if (savedState.getString("URL_KEY") != null) {
                        if (savedState.getLong("TIME_KEY") > 0) {
                            LightningView tab = new LightningView(activity);
                            tab.setUrl(savedState.getString("URL_KEY"));
                            tab.setTitle(savedState.getString("TITLE_KEY"));
                            tab.setTimestamp(savedState.getLong("TIME_KEY"));
                            tabs.add(tab);
                        }
                        continue;
                    }
                    int index = 0;
                    try {
                        // The 8 characters of "WEBVIEW_" are cut off, so "WEBVIEW_3" gives 3. A
                        // suffix that does not parse leaves index 0.
                        index = Integer.parseInt(key.substring(8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LightningView tab = newTab(mainActivity, "");
                    // A null here means obtainWebView failed and already finished the activity, so
                    // the rest of the restore, including the intent URL, is skipped.
                    if (tab == null) {
                        return;
                    }
                    tab.getWebView().restoreState(savedState);
                    // Keep the original order of the stored tabs.
                    // noinspection UnnecessaryLocalVariable
                    int currentWebViewTime = index;
                    // The stamp is the current time plus the saved position: positions 0 and 2 get
                    // now and now+2. Oldest-tab ordering therefore follows the saved order
                    // whatever order keySet yields.
                    tab.setTimestamp((System.currentTimeMillis() + currentWebViewTime));
                    // The view tag must equal the tab timestamp, because obtainWebView and
                    // onTabSelected match views to tabs and .tab files by this value.
                    tab.getWebView().setTag(IdIds.tab_timestamp, tab.getTimestamp());

                }
            }
        }

        // Open the specified URL
        if (urlFromIntent != null) {
            // The intent URL becomes the last tab, and refreshTabs selects the last tab, so the
            // URL is what gets shown. A blank tab is added only if the list is still empty.
            newTab(mainActivity, urlFromIntent);
            if(tabs.isEmpty()){
                newTab(mainActivity, null);
            }
            refreshTabs();
            if(!fromSelf){
                // The ad attempt is skipped when the intent carried the "self" extra.
                InterstitialAdController.INSTANCE.tryShowAd(mainActivity);
            }
        } else {
            // There are no tabs open, we need to open a new one
            if (tabs.isEmpty()) {
                newTab(mainActivity, null);

            }
            refreshTabs();
            // The dialog appears only when the stored level is non-negative and neither static
            // flag is set. If the last restored tab is not about:blank, a shown blank tab is
            // appended first and marked incognito.
            if(SettingsStore.getInstance(mainActivity).getLevel() >= 0 &&
                    !BrowserActivity.skipContinueBrowse && !MainActivity.adReady){
                LightningView tab = tabs.get(getLastTabIndex());
                if(tab != null){
                    if(!tab.getCurrentUrl().equals("about:blank")){
                        addTab("about:blank", true);
                        LightningView newTab = tabs.get(getLastTabIndex());
                        if(newTab != null){
                            newTab.setIncognito(true);
                        }
                    }
                }
                StartInquiryDialogHelper.INSTANCE.showContinueBrowseDialogOnUiThread(mainActivity,
                        () -> applyHistoryLimit(mainActivity));
            }

        }
    }

    /**
     * The flag is set before the task is queued, so a saveTabState call during restoration returns
     * without overwriting SAVED_TABS.parcel with a partly rebuilt list.
     */
    private void scheduleTabRestore(final String url, final BrowserActivity activity, boolean fromSelf) {
        // Preparing restoring WebView states
        tabsRestorePending = true;
        TaskExecutor.getInstance().execute(() -> loadSavedTabs(activity, url, fromSelf));
    }

    /**
     * Deletes the given tab file.
     *
     * @param tab the tab whose file to delete.
     */
    private void deleteTabFile(@NonNull LightningView tab) {
        // Same name scheme as the files written by obtainWebView and saveTabState: the tab
        // timestamp followed by ".tab".
        File tabFile = new File(activity.getFilesDir(), tab.getTimestamp() + ".tab");
        if (tabFile.exists()) {
            tabFile.delete();
        }
    }


    private static void clearIntentPending() {
        isIntentPending = false;
    }

    /**
     * Below the pool limit a new view is created. If creation throws, the activity is flagged,
     * WebViewErrorHandler is told, the activity finishes, and null is returned, which callers
     * treat as no tab.
     */
    private AdWebView obtainWebView() {
        if (webViews.size() < ConfigUtils.getMaxConcurrent(activity)) {
            AdWebView webView;
            try {
                webView = new AdWebView(activity);
                webViews.add(webView);
            } catch (Throwable e) {
                e.printStackTrace();
                activity.webViewFailed = true;
                WebViewErrorHandler.onWebViewCreateFailed(activity);
                activity.finish();
                return null;
            }
            return webView;
        }
        // At the limit, the view with the smallest Long tag is chosen. With tags 100, 250 and 400,
        // the view tagged 100 is picked.
        long nearest = Long.MAX_VALUE;
        AdWebView nearestView = null;
        for (int i = 0; i < webViews.size(); i++) {
            final AdWebView webView = webViews.get(i);
            if (webView.getTag(IdIds.tab_timestamp) instanceof Long &&
                    (long) webView.getTag(IdIds.tab_timestamp) <  nearest){
                nearest = (long) webView.getTag(IdIds.tab_timestamp);
                nearestView = webView;
            }
        }
        if (nearestView != null
                && nearestView.getTag(IdIds.tab_timestamp) instanceof Long){
            long nearLong = (long) nearestView.getTag(IdIds.tab_timestamp);
            // Eviction happens only for a positive tag. Otherwise no view is removed and the pool
            // grows by one past the limit.
            if(nearLong > 0) {
                webViews.remove(nearestView);

                // Each tab with that timestamp keeps the view's title and URL but loses its
                // WebView, which is how onTabSelected later knows to rebuild it.
                for (LightningView tabView : tabs) {
                    if (tabView.getTimestamp() == nearLong) {
                        tabView.setTitle(nearestView.getTitle());
                        tabView.setUrl(nearestView.getUrl());
                        tabView.setWebView(null);
                    }
                }
                Bundle outState = new Bundle(ClassLoader.getSystemClassLoader());
                // State is captured before destroyWebView, and the file is written on TaskExecutor
                // under the old timestamp.
                nearestView.saveState(outState);
                destroyWebView(nearestView);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.writeBundleToFile(outState, new File(activity.getFilesDir(),
                                nearLong + ".tab"));
                    }
                });
            }
        }

        AdWebView newWebView = new AdWebView(activity);
        webViews.add(newWebView);
        return newWebView;
    }

    /**
     * Loads the tabs asynchronously; restores the saved WebView states (if they exist).
     *
     * @param activity the Main Activity
     * @param urlFromIntent a URL from the intent that started the activity.
     */
    private void loadSavedTabs(final BrowserActivity activity,
                               @Nullable final String urlFromIntent, boolean fromSelf) {
        // Restoring previous WebView states, if existing
        Bundle savedInstanceState = BaseApplication.readBundleFromStorage(activity,
                "SAVED_TABS.parcel");
        // The saved bundle is deleted right after it is read, so the same state is not restored
        // twice.
        BaseApplication.deleteBundleInStorage(activity, "SAVED_TABS.parcel");
        // The flag is cleared here on the background thread, before the UI-thread rebuild is
        // posted.
        tabsRestorePending = false;
        activity.runOnUiThread(() -> restoreTabs(savedInstanceState, activity, urlFromIntent, fromSelf));
    }

    /**
     * Oldest means the smallest timestamp. deleteTab selects a replacement if that tab was shown.
     */
    private void removeOldestTab() {
        int oldTab = getOldestTabIndex();
        deleteTab(oldTab);
    }



    /**
     * A tab that lost its WebView is replaced at its list position by a new LightningView around a
     * pooled view, carrying over the old timestamp, URL and title.
     */
    private void onTabSelected(LightningView tab) {
        Log.d("BrowserPresenter", "On tab changed");
        if (tab == null) {
            return;
        }
        if(tab.getWebView() == null){
            AdWebView adWebView = obtainWebView();
            if(adWebView == null){
                return;
            }
            LightningView tabView = new LightningView(activity, "", adWebView);
            tabView.setTimestamp(tab.getTimestamp());
            tabView.setUrl(tab.getUrl());
            tabView.setTitle(tab.getTitle());
            int index = getTabIndex(tab);
            tabs.set(index, tabView);
            tab = tabView;
        }
        if (currentTab != null) {
            currentTab.pauseWebView();
            currentTab.setActive(false);
        }
        long time = 0;
        if(tab.getWebView().getTag(IdIds.tab_timestamp) instanceof Long){
            time = (long) tab.getWebView().getTag(IdIds.tab_timestamp);
        }
        // A tag that differs from the tab timestamp means the view does not hold this tab's state
        // yet: a fresh view has no tag, so time stays 0. The saved file is then loaded in the
        // background. Its path is fixed here, before the restamp below.
        if (time != tab.getTimestamp()) {
            long timestamp = tab.getTimestamp();
            File filePath = new File(activity.getFilesDir(), timestamp + ".tab");
            if (filePath.exists()) {
                LightningView selectedTab = tab;
                TaskExecutor.getInstance().execute(() -> loadTabState(filePath, selectedTab));
            }
        }

        tab.resumeJsTimers();
        tab.resumeWebView();
        tab.setActive(true);
        // Restamping with the current time and updating the tag makes this tab the newest for both
        // eviction and oldest-tab removal.
        tab.setTimestamp(System.currentTimeMillis());
        tab.getWebView().setTag(IdIds.tab_timestamp, tab.getTimestamp());

        currentTab = tab;
        activity.updateProgress(currentTab.getProgress());
        activity.updateBackButton(currentTab.canGoBack());
        activity.updateForwardButton(currentTab.canGoForward());
        activity.updateUrl(currentTab.getCurrentUrl(), true);
        activity.setTabView(currentTab.getTabView());

        int tabIndex = getTabIndex(tab);
        if (tabIndex >= 0) {
            activity.notifyTabSelected(tabIndex);
        }
    }

    /**
     * Stores the title and url of all tabs.
     *
     * <p>
     * This information is usually stored so that it can be restored at a later point.
     */
    public void saveTabState(Context context) {
        if (tabsRestorePending) {
            // Tabs are still being restored.
            return;
        }

        final Bundle outState = new Bundle(ClassLoader.getSystemClassLoader());
        Log.d("BrowserPresenter", "Saving tab state");

        // Each tab with a non-empty URL is stored as "WEBVIEW_" plus its list position, which
        // restoreTabs parses back.
        for (int n = 0; n < tabs.size(); n++) {
            final LightningView tab = tabs.get(n);
            if (!TextUtils.isEmpty(tab.getCurrentUrl())) {
                Bundle state = new Bundle(ClassLoader.getSystemClassLoader());
                if(tab.getWebView() != null){
                    tab.getWebView().saveState(state);
                    outState.putBundle("WEBVIEW_" + n, state);
                } else {
                    state.putString("URL_KEY", tab.getCurrentUrl());
                    state.putString("TITLE_KEY", tab.getCurrentTitle());
                    state.putLong("TIME_KEY", tab.getTimestamp());
                    outState.putBundle("WEBVIEW_" + n, state);
                }
                // An inactive tab whose timestamp is older than ConfigUtils.getCacheDurationMs is
                // unloaded. Its view is taken out of the pool, its state goes to
                // "<timestamp>.tab", its title and URL are copied onto the tab, and the view is
                // destroyed.
                if(!tab.isActive()
                        && tab.getWebView() != null
                        && System.currentTimeMillis() -
                        tab.getTimestamp() > ConfigUtils.getCacheDurationMs(context)){
                    webViews.remove(tab.getWebView());
                    // destroy
                    final Bundle state1 = new Bundle(ClassLoader.getSystemClassLoader());
                    tab.getWebView().saveState(state1);
                    tab.setTitle(tab.getWebView().getTitle());
                    tab.setUrl(tab.getWebView().getUrl());
                    destroyWebView(tab.getWebView());
                    tab.setWebView(null);
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            BaseApplication.writeBundleToFile(state1, new File(activity.getFilesDir(),
                                    tab.getTimestamp() + ".tab"));
                        }
                    });
                }

            }
        }
        // The bundle is built on the caller's thread and written on TaskExecutor.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BaseApplication.writeBundleToStorage(context, outState, "SAVED_TABS.parcel");
            }
        });
    }


    /**
     * Removes the tab, releases its view, and deletes its .tab file in the background. A tab
     * without a view is fine, since removing null from the pool does nothing and destroyWebView
     * ignores null.
     */
    public void deleteTab(int position) {
        Log.d("BrowserPresenter", "delete Tab");
        LightningView tab = getTab(position);
        if (tab == null) {
            return;
        }
        boolean isShown = tab.isTabViewShown();
        LightningView toDelete = tabs.remove(position);
        if (currentTab == toDelete) {
            currentTab = null;
        }
        activity.notifyTabRemoved(position);
        webViews.remove(toDelete.getWebView());
        destroyWebView(toDelete.getWebView());
        TaskExecutor.getInstance().execute(()-> deleteTabFile(toDelete));
        // If current tab was deleted, pick another to be shown
        if (isShown) {
            if (tabs.isEmpty()) {
                addTab(null, true);
                return;
            }
            if (position >= tabs.size()) {
                tabChanged(tabs.size() - 1);
            } else {
                tabChanged(position);
            }
        }
        activity.updateTabCount(getTabCount());
        Log.d("BrowserPresenter", "deleted tab");
    }

    ///////////////////////////////////////////////////////


    public int getTabCount() {
        return tabs.size();
    }

    /**
     * Returns null only when obtainWebView fails. The tab is appended but not selected, and
     * notifyTabAdded is left to addTab.
     */
    @Nullable
    public LightningView newTab(BrowserActivity mainActivity, @Nullable String url) {
        Log.d("BrowserPresenter", "New tab");
        AdWebView webView = obtainWebView();
        if(webView == null){
            return null;
        }

        final LightningView tab = new LightningView(mainActivity, url, webView);
        tabs.add(tab);
        mainActivity.updateTabCount(getTabCount());
        return tab;
    }

    public void destroyWebView(@Nullable WebView webView) {
        if (webView != null) {
            // The view is detached from its parent before it is stopped, paused and destroyed.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                Log.e("BrowserPresenter", "WebView was not detached from window before onDestroy");
                parent.removeView(webView);
            }

            webView.stopLoading();
            // Make sure we don't get any callbacks after onPause
            webView.onPause();
            webView.clearHistory();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
        }
    }


    public void handleIntent(Intent intent) {
        @Nullable String uri = null;
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_SEND)) {
                // Handle text shared to the app.
                uri = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (uri != null) {
                    if (uri.contains("http")) {
                        uri = uri.substring(uri.indexOf("http"));
                    }
                }
            } else {
                uri = intent.getDataString();
            }
        }
        if (uri != null) {
            if(!intent.getBooleanExtra("self", false)){
                AppOpenManager.isFirstLaunch = true;
                InterstitialAdController.INSTANCE.tryShowAd(activity);
            }

            addTab(uri, true);
            if(VideoSiteRouter.isInstagramUrl(activity,uri)){
                final String finalUri = uri;
                MainThread.mainHandler.postDelayed(()-> showDelayedUrl(finalUri), 800);
            }


        }
    }

    /**
     * Unlike handleIntent, no tab is opened here. The URL goes to scheduleTabRestore, which opens
     * it after the saved tabs are rebuilt. Shared text without "http" is kept whole.
     */
    public void onNewIntent(Intent intent) {
        final String uri;
        final String urlExtra;
        final boolean fromSelf;
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_SEND)) {
                // Handle text shared to the app.
                urlExtra = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (urlExtra != null) {
                    if (urlExtra.contains("http")) {
                        uri = urlExtra.substring(urlExtra.indexOf("http"));
                    } else {
                        uri = urlExtra;
                    }
                } else {
                    uri = null;
                }

            } else {
                uri = intent.getDataString();
            }
            if(!TextUtils.isEmpty(uri)){
                ErrorLogger.logMessage(activity, "intent_browser " + uri);
                fromSelf = intent.getBooleanExtra("self", false);
                isIntentPending = true;
                AppOpenManager.isFirstLaunch = true;
                new Handler().postDelayed(BrowserPresenter::clearIntentPending, 10000);
                if(VideoSiteRouter.isInstagramUrl(activity,uri)){
                    final String finalUri = uri;
                    MainThread.mainHandler.postDelayed(()-> showUrl(finalUri), 800);
                }
            } else {
                fromSelf = false;
            }

        } else {
            uri = null;
            fromSelf = false;
        }

        // Cleared before the restore, so restoreTabs starts with no selection.
        currentTab = null;
        scheduleTabRestore(uri, activity, fromSelf);
    }

    /**
     * Destroys every pooled view and empties both lists. The .tab files and SAVED_TABS.parcel are
     * not touched.
     */
    public void clearAllTabs(){
        for (WebView webView : webViews) {
            destroyWebView(webView);
        }
        webViews.clear();
        tabs.clear();
        currentTab = null;
    }

    public int getCurrentTabIndex() {
        return tabs.indexOf(currentTab);
    }

    @Nullable
    public LightningView getCurrentTab() {
        return currentTab;
    }

    /**
     * At maxTabs the oldest tab is removed first, so this path does not push the count past the
     * limit.
     */
    public boolean addTab(@Nullable String url, boolean show) {
        if (getTabCount() >= maxTabs) {
            removeOldestTab();
        }
        Log.d("BrowserPresenter", "New tab, show: " + show);

        final LightningView tab = newTab(activity, url);
        if (tab == null) {
            return false;
        }
        // JS timers are resumed here only when the new tab is the sole tab.
        if(getTabCount() == 1){
            tab.resumeJsTimers();
        }
        activity.notifyTabAdded(getTabCount() - 1);

        if (show) {
            onTabSelected(tab);
        } else {
            // For a background tab, the current tab is stamped 500 ms ahead of the new one, so the
            // new tab counts as older and is removed or evicted first.
            if(currentTab != null && currentTab.getWebView() != null){
                currentTab.setTimestamp(System.currentTimeMillis() + 500);
                currentTab.getWebView().setTag(IdIds.tab_timestamp, currentTab.getTimestamp());
            }
            tab.setTimestamp(System.currentTimeMillis());
            if(tab.getWebView() != null){
                tab.getWebView().setTag(IdIds.tab_timestamp, tab.getTimestamp());
            }
        }
        activity.updateTabCount(getTabCount());

        return true;
    }

    /**
     * The first tab reloads its menu, and every other tab copies the first tab's items. An
     * exception is logged and ends the loop.
     */
    public void resumeTabs(Context context){
        try {
            for (int i = 0, tabsSize = tabs.size(); i < tabsSize; i++) {
                if (i == 0) {
                    tabs.get(i).reloadMenu(context);
                } else {
                    tabs.get(i).replaceMenuItems(tabs.get(0).getMenuItems());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public void refreshCurrentTab() {
        final LightningView tab = getCurrentTab();
        if (tab != null) {
            tab.requestContainerFocus();
        }
    }

    /**
     * Returns 0 for an empty list. Ties keep the earlier index because the comparison is strict.
     */
    public int getOldestTabIndex() {
        long timestamp = Long.MAX_VALUE;
        int position = 0;
        for (int n = 0; n < tabs.size(); n++) {
            if (tabs.get(n).getTimestamp() < timestamp) {
                timestamp = tabs.get(n).getTimestamp();
                position = n;
            }
        }
        return position;
    }

    public void tabChanged(int position) {
        Log.d("BrowserPresenter", "tabChanged: " + position);
        // Out-of-range positions are ignored.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        onTabSelected(getTab(position));
    }

    @Nullable
    public LightningView getTab(int position) {
        if (position < 0 || position >= getTabCount()) {
            return null;
        }

        return tabs.get(position);
    }
    public int indexOfTab(LightningView tab) {
        return tabs.indexOf(tab);
    }
    public void setCurrentTabUrl(String url){
        LightningView tabView = getCurrentTab();
        if(tabView == null){
            return;
        }
        tabView.loadUrl(url);
    }
    ////////////////////////////////////////////////

    public int getTabIndex(@NonNull LightningView tab) {
        return tabs.indexOf(tab);
    }

    /**
     * @return the index of the last tab.
     */
    public int getLastTabIndex() {
        return getTabCount() - 1;
    }


    /**
     * Deletes from the end until the current tab is last, then from the front until it sits at
     * index 0.
     */
    public void closeOtherTabs() {
        while (getTabCount() - 1 != getCurrentTabIndex()) {
            deleteTab(getTabCount() - 1);
        }
        while (getCurrentTabIndex() != 0) {
            deleteTab(0);
        }
    }

    /**
     * JS timers are resumed only on the current tab, while every tab's view is resumed and
     * reconfigured.
     */
    public void resumeAllTabs(Context context){
        LightningView tabView = getCurrentTab();
        if(tabView != null){
            tabView.resumeJsTimers();
        }
        for(LightningView allTab : tabs){
            if(allTab != null){
                allTab.resumeWebView();
                allTab.configureWebView(context);
            }
        }
    }
    /**
     * Mirrors resumeAllTabs: JS timers are paused only on the current tab, and every tab's view is
     * paused.
     */
    public void pauseAllTabs(){
        LightningView tabView = getCurrentTab();
        if(tabView != null){
            tabView.pauseJsTimers();
        }
        for(LightningView allTab : tabs){
            if(allTab != null){
                allTab.pauseWebView();
            }
        }
    }

    public void setNetworkAvailable(boolean isNetworkAvailable){
        for(LightningView allTab : tabs){
            // Tabs whose view was evicted have none and are skipped.
            final WebView webView = allTab.getWebView();
            if(webView != null){
                webView.setNetworkAvailable(isNetworkAvailable);
            }
        }
    }

}
