/*
 * Once the permission request is granted, starts downloading the selected list it was built with,
 * using the listener's dialog.
 */
package free.video.downloader.activity;

import java.util.ArrayList;

import unnamed.PermissionRequester;

class SelectedDownloadPermissionCallback implements PermissionRequester.PermissionCallback {
    final SelectedDownloadClickListener listener;
    final ArrayList selected;

    SelectedDownloadPermissionCallback(SelectedDownloadClickListener listener, ArrayList selected) {
        this.listener = listener;
        this.selected = selected;
    }

    @Override
    public void onGranted() {
        // The mode is fixed at 1 here, while DownloadPermissionCallback passes on the listener's
        // own mode.
        this.listener.activity.startDownload(1, this.selected, listener.dialog);
    }
}
