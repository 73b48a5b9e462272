package app.config;

import android.content.Context;
import android.supprot.design.widgit.vo.Record;

import java.util.List;

import app.clipboard.MessageFormatter;
import downloads.DownloadStatusStore;

/** Pauses downloads: one the user taps while it runs, or all of them from the list's menu. */
public class RecordSender {
    public static void sendRecord(Context context, Record record) {
        DownloadStatusStore.getInstance().pause(MessageFormatter.formatKey(record.getLabel(), record.getFilePath(context)));
    }

    public static void sendRecords(Context context, List<Record> records) {
        for (Record record : records) {
            if (record.getSortIndex() < 1000) {
                sendRecord(context, record);
            }
        }
    }
}
