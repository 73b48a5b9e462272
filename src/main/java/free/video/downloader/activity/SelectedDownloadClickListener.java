/*
 * Click handler that logs an event, then downloads just the one record chosen in the activity's
 * selection tracker. It shows a toast when no valid row is selected.
 */
package free.video.downloader.activity;

import android.supprot.design.widgit.vo.Record;
import android.view.View;

import free.video.downloader.freevideodownloader.R;

import java.util.ArrayList;

import unnamed.AnalyticsLogger;
import unnamed.BottomDialog;
import unnamed.PermissionRequester;
import app.config.ToastUtils;

class SelectedDownloadClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final BottomDialog dialog;
    final ArrayList items;

    SelectedDownloadClickListener(BrowserActivity activity, ArrayList items, BottomDialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logEvent(this.activity, "main page", "manual draw:click download");
        // With no selection tracker, the click does nothing after logging.
        if (this.activity.selectionTracker != null) {
            int pos = this.activity.selectionTracker.getSelectedPosition();
            // A negative position, such as -1, or a position at or past the list end counts as no
            // selection.
            if (pos < 0 || pos >= this.items.size()) {
                ToastUtils.show(this.activity, this.activity.getString(R.string.please_select_one), 0);
                return;
            }
            Record vo = (Record) this.items.get(pos);
            // The chosen record is wrapped in a one-element list so startDownload gets the same
            // list form it takes for several items; mode 1 is passed with it.
            final ArrayList<Record> selected = new ArrayList();
            selected.add(vo);
            if (PermissionRequester.checkPermission(this.activity, new SelectedDownloadPermissionCallback(this, selected))) {
                this.activity.startDownload(1, selected, this.dialog);
            }
        }
    }
}
