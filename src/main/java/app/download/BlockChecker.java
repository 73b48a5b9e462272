package app.download;

import android.content.Context;
import android.supprot.design.widgit.vo.Record;

import app.clipboard.MessageFormatter;
import app.config.BlockedIdStore;
import downloads.DownloadStatusStore;

/** The retry of a download the user asks for, and its removal from the retry list. */
public class BlockChecker {
    private static BlockChecker instance;

    public static synchronized BlockChecker getInstance() {
        if (instance == null) {
            instance = new BlockChecker();
        }
        return instance;
    }

    public void check(Context context, Record record) {
        DownloadStatusStore.getInstance().start(context, record);
    }

    public void remove(Context context, Record record) {
        BlockedIdStore.getInstance(context).remove(context, MessageFormatter.formatKey(record.getLabel(), record.getFilePath(context)));
    }
}
