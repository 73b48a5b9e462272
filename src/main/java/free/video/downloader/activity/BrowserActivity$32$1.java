package free.video.downloader.activity;

import unnamed.PermissionRequester;

class BrowserActivity$32$1 implements PermissionRequester.PermissionCallback {
    final BrowserActivity$32 this$0;

    BrowserActivity$32$1(BrowserActivity$32 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onGranted() {
        // Runs once the permission is granted, with the listener's mode, items and dialog.
        this.this$0.activity.startDownload(this.this$0.val$mode, this.this$0.val$items, this.this$0.val$dialog);
    }
}
