/*
 * Shows the browsing history as a list; tapping a row returns its URL to the caller, and each
 * row's popup can download, share, copy or delete that entry. Reads and writes go through
 * BrowserWebView.getInstance() on TaskExecutor background threads, and each result comes back
 * through runOnUiThread before the adapter is touched. The list is reloaded from storage on every
 * onResume. Load, delete and clear each call invalidateOptionsMenu afterwards, so that
 * onCreateOptionsMenu shows the clear action only while the adapter holds rows.
 */
package free.video.downloader.freevideodownloader.activity;

import app.resids.IdIds;
import resids.LayoutIds;
import resids.MenuRes;
import resids.StringIds;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

import free.video.downloader.app.BrowserApp;

import java.util.List;

import download.DownloadTaskFactory;

import app.clipboard.TaskExecutor;

import app.downloads.list.ThumbnailListAdapter;

import browser.BrowserWebView;

import ads.preload.InterstitialAdManager;

import utils.ShareHelper;

import model.HistoryItem;

import org.greenrobot.eventbus.EventBus;


import security.SecurityGuard;

import process.ProcessGuard;

public class HistoryActivity extends BasePermissionActivity implements ThumbnailListAdapter.OnItemClickListener {

    private ThumbnailListAdapter adapter;
    private Toolbar toolbar;

    /**
     * The adapter row at this position supplies the URL, which goes back as the "url" extra with
     * RESULT_OK before the screen closes.
     */
    private void onHistoryItemClick(AdapterView parent, View view, int position, long id) {
        HistoryItem item = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("url", item.getUrl());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Runs on the UI thread after the storage delete, removing the row by item object; rebuilding
     * the menu hides the clear action once the last row is gone.
     */
    private void refreshHistoryItem(final HistoryItem item) {

        adapter.removeItem(item);
        invalidateOptionsMenu();

    }

    /**
     * Runs on a TaskExecutor thread, reached from onClearConfirmed; storage is cleared first and
     * the adapter is emptied afterwards on the UI thread.
     */
    private void clearHistory() {
        BrowserWebView.getInstance().clear(this);

        runOnUiThread(this::resetHistoryAdapter);
    }

    /**
     * Called on the UI thread from fetchHistory; the menu rebuild makes onCreateOptionsMenu
     * recheck adapter.isEmpty() against the new data.
     */
    private void refreshHistoryList(List data) {
        setHistoryList(data);
        invalidateOptionsMenu();
    }

    /**
     * Only the positive button acts; the negative button has a null listener, so cancelling just
     * dismisses the dialog.
     */
    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(StringIds.clearTitle));
        builder.setMessage(getResources().getString(StringIds.clearMessage))
                .setPositiveButton(getResources().getString(StringIds.clearConfirm), this::onClearConfirmed)
                .setNegativeButton(getResources().getString(StringIds.clearCancel), null).create().show();
    }

    private void resetHistoryAdapter() {
        adapter.clearItems();
        invalidateOptionsMenu();
    }

    private void setHistoryList(List<HistoryItem> data) {
        adapter.replaceItems(data);
    }

    /**
     * Returns true for the four handled ids so the popup treats the click as consumed, and false
     * for any other id.
     */
    private boolean handleHistoryMenu(HistoryItem item, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == IdIds.downloadItem) {
            // Create download task and broadcast it
            EventBus.getDefault().post(new DownloadTaskFactory(item.getUrl(), true));
            // Close the history screen
            finish();
            return true;
        } else if (itemId == IdIds.menuShare) {
            new ShareHelper(this).show(item.getUrl(), item.getTitle());
            return true;
        } else if (itemId == IdIds.menuCopyLink) {
            BrowserApp.copyToClipboard(this, item.getUrl());
            return true;
        } else if (itemId == IdIds.menuDelete) {
            // Execute delete task in background thread
            TaskExecutor.getInstance().execute(() -> deleteHistoryItem(item));
            return true;
        }
        return false;
    }

    /**
     * Called on a background thread; storage removal is keyed by the item's URL, while the list
     * row is removed by the item object itself.
     */
    private void deleteHistoryItem(HistoryItem item) {
        // First delete from storage
        BrowserWebView.getInstance().remove(this, item.getUrl());
        // Then delete from list in UI thread
        runOnUiThread(() -> refreshHistoryItem(item));
    }

    /**
     * The button argument is ignored; this listener is attached only to the dialog's positive
     * button.
     */
    private void onClearConfirmed(DialogInterface dialogInterface, int type) {
        // Execute clear task in background thread
        TaskExecutor.getInstance().execute(this::clearHistory);
    }

    private void loadHistory() {
        // Async get history list through submit
        TaskExecutor.getInstance().submit(this::fetchHistory);
    }

    /**
     * Runs on the TaskExecutor thread; the fetched list is handed to the UI thread because Android
     * views and their adapters are changed only there.
     */
    private void fetchHistory() {
        List data = BrowserWebView.getInstance().getAll(this);
        runOnUiThread(() -> refreshHistoryList(data));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecurityGuard.verifyIntegrity(this);
        ProcessGuard.verifyIntegrity(this);
        setContentView(LayoutIds.activityHistory);
        edgeToEdge(findViewById(IdIds.rootView));

        // Apply toolbar
        toolbar = findViewById(IdIds.toolbarId);
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ListView historyList = findViewById(IdIds.listView);

        View emptyView = findViewById(IdIds.emptyView);

        // The list shows emptyView whenever the adapter has no rows, for example before the first
        // load finishes.
        historyList.setEmptyView(emptyView);
        historyList.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent, view, position, id));
        adapter = new ThumbnailListAdapter(this);
        historyList.setAdapter(adapter);

        // The interstitial is shown only when both isAdReady and hasLoadedAd return true.
        if (InterstitialAdManager.getInstance().isAdReady(this)) {
            if (InterstitialAdManager.getInstance().hasLoadedAd()) {
                InterstitialAdManager.getInstance().show(this, null);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resources
        getMenuInflater().inflate(MenuRes.historyMenu, menu);
        // The clear action stays hidden while the adapter is null or empty.
        if (null == adapter || adapter.isEmpty()) {
            menu.findItem(IdIds.menuClear).setVisible(false);
        } else {
            menu.findItem(IdIds.menuClear).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (null != item) {
            int itemId = item.getItemId();
            // android.R.id.home is the up arrow enabled in onCreate; pressing it acts like back.
            if (itemId == android.R.id.home) {
                onBackPressed();
                return true;
            } else if (itemId == IdIds.menuClear) {
                showClearDialog();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, so the list is rebuilt from storage each time the screen returns
        // to the foreground.
        if (null != adapter) {
            loadHistory();
        }
    }

    /**
     * Adds a row without calling invalidateOptionsMenu, so the clear action's visibility is not
     * recomputed here.
     */
    public void addHistoryItem(HistoryItem item) {
        adapter.addItem(item);
    }

    /**
     * The adapter calls this with the row's view; the popup anchors to that view at the end edge,
     * and the lambda captures this item so menu actions apply to the tapped row.
     */
    @Override
    public void onItemClick(View view, final HistoryItem item) {

        PopupMenu popupMenu = new PopupMenu(this, view, Gravity.END);
        popupMenu.inflate(MenuRes.historyItemMenu);
        popupMenu.setOnMenuItemClickListener(menuItem -> handleHistoryMenu(item, menuItem));
        popupMenu.show();

    }

}
