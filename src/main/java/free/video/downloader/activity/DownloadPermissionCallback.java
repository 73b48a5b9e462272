/*
 * Once the permission request is granted, starts the download the listener prepared, passing on
 * its mode, items and dialog unchanged.
 */
package free.video.downloader.activity;

import unnamed.PermissionRequester;

class DownloadPermissionCallback implements PermissionRequester.PermissionCallback {
    final DownloadClickListener listener;

    DownloadPermissionCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        this.listener.activity.startDownload(this.listener.mode, this.listener.items, this.listener.dialog);
    }
}
