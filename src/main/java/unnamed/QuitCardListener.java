package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VideoFile;

import java.util.ArrayList;
import java.util.List;

import browser.BrowserWebView;
import model.HistoryItem;

/**
 * How the quit card and its history and clean screens reach the app. The screen that is being
 * left creates one, puts it in QcQuitCardActivity.quitCardListener and opens the card; closing
 * the card through its exit paths finishes that screen.
 */
public class QuitCardListener {
    protected final Activity host;

    public QuitCardListener(Activity host) {
        this.host = host;
    }

    /** The card shows whenever the screen being left is still there. */
    public boolean canShowCard(LinearLayout cardLayout) {
        return host != null && !host.isFinishing();
    }

    public void onTrackEvent(String action, String label) {
        AnalyticsLogger.logEvent(host, "quit card", action + " " + label);
    }

    public void updateStatus(TextView statusText, TextView historyButton) {
        int count = loadHistory().size();
        statusText.setText(host.getString(StringRes.historyCountFormat, String.valueOf(count)));
        historyButton.setEnabled(count > 0);
    }

    /** The user chose to leave: the screen behind the card closes too. */
    public void onCardClosed() {
        if (host != null) {
            host.finish();
        }
    }

    public void onVideosCleaned(ArrayList<VideoFile> files) {
        onTrackEvent("videos cleaned", String.valueOf(files.size()));
    }

    public void bindHistory(List<HistoryItem> items, HistoryAdapter adapter) {
        items.clear();
        items.addAll(loadHistory());
        adapter.notifyDataSetChanged();
    }

    public void onHistoryCleared() {
        clearHistory();
    }

    private List<HistoryItem> loadHistory() {
        return BrowserWebView.getInstance().getAll(host);
    }

    private void clearHistory() {
        BrowserWebView.getInstance().clear(host);
    }
}
