package free.video.downloader.activity;

import java.util.ArrayList;

import unnamed.PermissionRequester;

class BrowserActivity$45$1 implements PermissionRequester.PermissionCallback {
    final BrowserActivity$45 this$0;
    final ArrayList val$selected;

    BrowserActivity$45$1(BrowserActivity$45 this$0, ArrayList arrayList) {
        this.this$0 = this$0;
        this.val$selected = arrayList;
    }

    @Override
    public void onGranted() {
        // Downloads the single record chosen before the permission request, with the same mode 1
        // as the direct path.
        this.this$0.activity.startDownload(1, this.val$selected, this$0.dialog);
    }
}
