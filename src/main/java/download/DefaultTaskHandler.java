/*
 * Forwards download task callbacks. Queued and updated tasks go to the DownloadNotificationHelper
 * singleton with the application context. Record updates report a done-download event, plus a
 * new-user event when FirstProcess.isFirst is set. getInstance creates the shared handler on its
 * first call.
 */
package download;

import app.clipboard.AppContextHolder;
import app.config.DownloadTaskHandler;
import app.config.EventReporter;

import app.download.DownloadTask;

import android.content.Context;

public class DefaultTaskHandler extends DownloadTaskHandler {
    private static DefaultTaskHandler instance;

    public static DefaultTaskHandler getInstance() {
        if (instance == null) {
            instance = new DefaultTaskHandler();
        }
        return instance;
    }

    @Override 
    public void onTaskQueued(DownloadTask downloadTask) {
        DownloadNotificationHelper.getInstance().showIfValid(AppContextHolder.getAppContext(), downloadTask);
    }

    @Override 
    public void onTaskUpdated(DownloadTask task) {
        DownloadNotificationHelper.getInstance().updateForTask(AppContextHolder.getAppContext(), task);
    }

    @Override 
    public void onRecordUpdated(Context context, DownloadTask task) {
        if (androidx.core.app.FirstProcess.isFirst) {
            EventReporter.reportEvent(context, "NewU_first_process", "NewU_done_download");
        }
        // The all-users event is sent on every record update, whether or not the new-user event
        // was sent.
        EventReporter.reportEvent(context, "all_user_count", "done_download");
    }
}
