package app.download;

import android.content.Context;
import android.supprot.design.widgit.vo.Record;

import downloads.DownloadStatusStore;

/** Starts again a download that stopped (paused, failed or never started in this process). */
public class RecordProcessor {
    private static RecordProcessor instance;

    public static synchronized RecordProcessor getInstance() {
        if (instance == null) {
            instance = new RecordProcessor();
        }
        return instance;
    }

    public void process(Context context, Record record) {
        if (context == null || record == null || record.getState() == 2) {
            return;
        }
        DownloadStatusStore.getInstance().start(context, record);
    }
}
