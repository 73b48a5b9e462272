package app.download;

import android.content.Context;
import android.supprot.design.widgit.vo.Record;

import org.greenrobot.eventbus.EventBus;

import app.clipboard.MessageFormatter;
import app.config.RecentIdList;
import app.data.RecordStore;
import app.event.DataChangedEvent;
import app.model.holders.RecordWrapper;
import downloads.DownloadStatusStore;

/** Starts a new download: its record is saved, the lists hear of it, and the file downloads. */
public class DataHelper {
    public static void openFile(Context context, Record record) {
        RecordStore.getInstance().saveRecord(context, record);
        EventBus.getDefault().post(new RecordWrapper(record));
        // A record whose file is already there (state 2) needs no download.
        if (record.getState() != 2) {
            DownloadStatusStore.getInstance().start(context, record);
        }
    }

    /** Tells the screens that the downloads changed (the files tab counts them). */
    public static void refresh(Context context) {
        EventBus.getDefault().post(new DataChangedEvent());
    }

    /** Keeps the download of url into path first among the recent ones that "start all" resumes. */
    public static void saveRecordCopy(Context context, String url, String path) {
        RecentIdList.getInstance(context).add(context, MessageFormatter.formatKey(url, path), 100);
    }
}
