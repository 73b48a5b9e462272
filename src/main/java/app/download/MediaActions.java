package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.supprot.design.widgit.vo.Record;
import android.webkit.MimeTypeMap;

import androidx.appcompat.view.menu.VideoPlayListBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.clipboard.MessageFormatter;
import app.data.RecordStore;
import app.event.DataChangedEvent;
import app.events.RecordDeleteEvent;
import downloads.DownloadStatusStore;
import free.video.downloader.activity.SimplePlayerActivity;
import free.video.downloader.freevideodownloader.activity.ImagePreActivity;

/** What the download lists do with a record: open, delete, download again, resume. */
public class MediaActions {

    /** Deletes a download in progress: its task stops, its partial file and record go. */
    public static void handleRecord(Activity activity, Record record) {
        deleteRecord(activity, record, false);
    }

    public static void deleteRecord(Context context, Record record) {
        deleteRecord(context, record, false);
    }

    /** Deletes the record, its file and any partial file, and tells the lists. */
    public static void deleteRecord(Context context, Record record, boolean reload) {
        String path = record.getFilePath(context);
        DownloadStatusStore.getInstance().updateStatus(MessageFormatter.formatKey(record.getLabel(), path), MessageFormatter.formatPath(path));
        new File(path).delete();
        RecordStore.getInstance().deleteById(context, record.getUpdatedAt());
        EventBus.getDefault().post(new RecordDeleteEvent(record.getUpdatedAt(), reload));
    }

    /** Deletes a downloaded file with its record. */
    public static void deleteFile(Activity activity, Record record) {
        deleteRecord(activity, record, false);
    }

    /** A record whose file went missing is downloaded again as a new record. */
    public static void markDeleted(Context context, Record record) {
        restoreRecord(context, record);
    }

    public static void restoreRecord(Context context, Record record) {
        EventBus.getDefault().post(new RecordDeleteEvent(record.getUpdatedAt(), false));
        record.setUpdatedAt(0);
        DataHelper.openFile(context, record);
    }

    /** The intent that shows the record's file in this app's viewer (images) or player. */
    public static Intent openIntent(Context context, Record record) {
        return openIntent(context, record, Collections.singletonList(record));
    }

    /**
     * An image opens in the viewer; a video opens in the player with the list's videos as its
     * playlist, starting at the tapped one where it was last left.
     */
    public static Intent openIntent(Context context, Record record, List<Record> records) {
        Intent intent;
        if (isImage(context, record)) {
            intent = new Intent(context, ImagePreActivity.class).putExtra("record", record);
        } else {
            ArrayList<VideoPlayListBean> playlist = new ArrayList<>();
            int index = 0;
            for (Record r : records) {
                if (r.getSortIndex() >= 1000 || isImage(context, r)) continue;
                if (r == record) index = playlist.size();
                VideoPlayListBean item = new VideoPlayListBean();
                item.name = r.getSummary();
                item.url = Uri.fromFile(r.resolveFile(context)).toString();
                item.seenTime = r.getPosition();
                item.dbId = r.getUpdatedAt();
                playlist.add(item);
            }
            intent = new Intent(context, SimplePlayerActivity.class).putParcelableArrayListExtra("hyfaY85R", playlist).putExtra("usk31vfX", index);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static boolean isImage(Context context, Record record) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(record.resolveFile(context)).toString()));
        return (mime != null && mime.startsWith("image/")) || (mime == null && record.getSortIndex() == 3);
    }

    public static void openRecord(Context context, Record record) {
        context.startActivity(openIntent(context, record));
    }

    public static void openRecord(Activity activity, Record record, List<Record> records) {
        activity.startActivity(openIntent(activity, record, records));
    }

    public static void play(Activity activity, Record record, List<Record> records) {
        openRecord(activity, record, records);
    }

    /** Opens the page the record was found on in this app's browser. */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Hands each unfinished download that this process is not running to the list's handler
     * (message 8), which starts it again through RecordDispatcher.
     */
    public static void refresh(Context context, Handler handler) {
        if (context == null || handler == null) {
            return;
        }
        List<Record> records = RecordStore.getInstance().getRecords(context);
        for (int i = 0; i < records.size(); i++) {
            Record record = records.get(i);
            if (record.getSortIndex() >= 1000) continue;
            Message msg = Message.obtain(handler, 8, record);
            handler.sendMessageDelayed(msg, i * 100L);
        }
    }

    public static void resumeDownload(Activity activity, Handler handler) {
        refresh(activity, handler);
    }

    public static void refreshPage(Activity activity) {
        EventBus.getDefault().post(new DataChangedEvent());
    }

    /** The X-Requested-With value of the browser's requests: this app's package. */
    public static String getRequestedWith(Activity activity) {
        return activity.getPackageName();
    }
}
