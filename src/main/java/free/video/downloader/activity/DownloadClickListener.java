/*
 * Click handler for a download button. It logs an analytics event, then starts the download with
 * its stored mode, items and dialog once PermissionRequester reports the permission as granted.
 */
package free.video.downloader.activity;

import android.view.View;

import java.util.ArrayList;

import unnamed.AnalyticsLogger;
import unnamed.BottomDialog;
import unnamed.PermissionRequester;

class DownloadClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final BottomDialog dialog;
    final ArrayList items;
    final int mode;

    DownloadClickListener(BrowserActivity activity, int mode, ArrayList items, BottomDialog dialog) {
        this.activity = activity;
        this.mode = mode;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logEvent(this.activity, "main page", "draw view:click download");
        // A false result means no download starts here; the callback is given this listener, and
        // so its fields, for later use.
        if (PermissionRequester.checkPermission(this.activity, new DownloadPermissionCallback(this))) {
            this.activity.startDownload(this.mode, this.items, this.dialog);
        }
    }
}
