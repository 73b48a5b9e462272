package free.video.downloader.activity;

import android.view.View;

import java.util.ArrayList;

import unnamed.AnalyticsLogger;
import unnamed.BottomDialog;
import unnamed.PermissionRequester;

class BrowserActivity$32 implements View.OnClickListener {
    final BrowserActivity activity;
    final BottomDialog val$dialog;
    final ArrayList val$items;
    final int val$mode;

    BrowserActivity$32(BrowserActivity this$0, int i, ArrayList arrayList, BottomDialog bottomDialog) {
        this.activity = this$0;
        this.val$mode = i;
        this.val$items = arrayList;
        this.val$dialog = bottomDialog;
    }

    @Override
    public void onClick(View v) {
        // The click is logged before the permission check, so it is recorded even when the
        // download does not start.
        AnalyticsLogger.logEvent(this.activity, "main page", "draw view:click download");
        // If checkPermission returns true, the download starts here. Otherwise it is left to the
        // callback's onGranted.
        if (PermissionRequester.checkPermission(this.activity, new BrowserActivity$32$1(this))) {
            this.activity.startDownload(this.val$mode, this.val$items, this.val$dialog);
        }
    }
}
