/*
 * Drives a per-record counter kept in Record.getVersion(), comparing it with
 * FeatureFlags.getMinSamples and the two TimingConfig delay values, then saving changes through
 * RecordStore. fetchRecords matches a record to a cached media entry, bumps or overrides its
 * version, posts a RecordEvent on EventBus and calls a Listener. scheduleAll and scheduleRetries
 * turn lists of keys into Handler messages with what 8 and the Record as obj, spaced 100 ms apart
 * by list index. handleMessage takes such a message, resets an over-limit version through
 * prepareRetry, and calls a Callback when the download status is in the accepted set.
 */
package app.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import app.clipboard.AppContextHolder;
import app.clipboard.DownloadCache;
import app.clipboard.MessageFormatter;
import app.data.RecordStore;
import downloads.DownloadStatusStore;
import app.events.RecordEvent;
import app.extractor.VideoSiteRouter;
import app.media2.MediaInfo;
import app.media2.TimingConfig;
import app.resids.StringDecryptor;
import app.webvideo.bridge.ConfigStore;

import java.util.ArrayList;

/**
 * 录制派发器
 */
public class RecordDispatcher {

    /**
     * 录制回调接口
     */
    public interface Listener {
        /**
         * Called by fetchRecords only when the retries value is zero, the chosen media entry is
         * the last in the sorted list, and its base name equals the record's cover URL.
         */
        void onAdded(Record record);
        /**
         * Called by fetchRecords after a version bump, unless the version before the bump equalled
         * TimingConfig.getDefaultDelay().
         */
        void onRemoved(Record record);
    }

    /**
     * 录制状态回调
     */
    public interface Callback {
        /**
         * Called by handleMessage when the record's download status is one of -2, -1, 0, 11 or 10,
         * whether or not prepareRetry changed the record.
         */
        void onRecord(Record record);
    }


    /**
     * fetchRecords returns at once when the config's delay equals this value, so no record is
     * looked up by a zero id.
     */
    private static final long IMMEDIATE_DELAY = 0;



    /**
     * 配置录制
     */
    static void enqueue(Context context, Record record) {
        if (context == null || record == null) {
            return;
        }
        // All five tests must pass: version at most the minimum, not equal to either TimingConfig
        // value, self check on, file path matching a keyword, and a supported cover URL. The cheap
        // version tests run first and short-circuit the context lookups.
        if (record.getVersion() <= FeatureFlags.getMinSamples(context)
                && record.getVersion() != TimingConfig.getMaxDelay()
                && record.getVersion() != TimingConfig.getDefaultDelay()
                && FeatureFlags.isSelfCheckOn(context) && SourceRegistry.matchesKeyword(context, record.getFilePath(context))
                && VideoSiteRouter.isSupportedUrl(context, record.getCoverUrl())) {
                // Once the version equals the default delay, the third test fails, so a later
                // enqueue leaves this record alone.
                record.setVersion(TimingConfig.getDefaultDelay());
                RecordStore.getInstance().updateState(context, record);
        }
    }

    /**
     * 处理录制回调
     */
    public static void handleMessage(Context context, Message msg, BaseAdapter baseAdapter, Callback callback) {
        if (context == null || msg == null) {
            return;
        }
        // A non-null obj that is not a Record throws ClassCastException here.
        final Record record = (Record) msg.obj;
        if (record == null) {
            return;
        }
        // The adapter is refreshed only when prepareRetry has lowered and saved the version.
        if (prepareRetry(context, record)) {
            EventReporter.reportSampled(context, StringDecryptor.decodeString("", ""),StringDecryptor.decodeString("", ""));
            ErrorLogger.logMessage(context, StringDecryptor.decodeString("", "") + record.getSummary());
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
        // Builds the same label-and-path key that findRecord and scheduleAll use.
        final int ids = MessageFormatter.formatKey(record.getLabel(), record.getFilePath(context));
        final byte status = DownloadStatusStore.getInstance().getStatus(ids);
        if(status == -2 || status == -1 || status == 0 || status == 11 || status == 10){
            if (callback != null) {
                callback.onRecord(record);
            }
        }
    }

    /**
     * 按配置更新录制并通知监听器
     */
    public static void fetchRecords(Context context, String url, boolean addRecord, TimingConfig config, Listener listener) {
        // The config's delay value doubles as the record id for every RecordStore.findById call
        // below.
        if (config == null || config.getDelayMillis() == IMMEDIATE_DELAY) {
            return;
        }
        Record record = null;
        // 为true时跳过finally中的补偿处理
        boolean handled = false;
        try {
            if (addRecord) {
                // With a nonzero retries value, the first entry whose priority equals it is used.
                // With zero, the last entry is used and isLast is set. An empty list leaves
                // mediaInfo null.
                ArrayList<MediaInfo> mediaInfos = DownloadCache.getInstance().getSortedTasks(url);
                MediaInfo mediaInfo = null;
                boolean isLast = false;
                if (config.getRetries() != 0) {
                    for (int i = 0; i < mediaInfos.size(); i++) {
                        if (mediaInfos.get(i).getPriority() == config.getRetries()) {
                            mediaInfo = mediaInfos.get(i);
                            break;
                        }
                    }
                } else if (mediaInfos.size() > 0) {
                    mediaInfo = mediaInfos.get(mediaInfos.size() - 1);
                    isLast = true;
                }
                // With no media entry, a stored record is forced to TimingConfig.getMaxDelay(),
                // and handled is set before returning so the finally block adds nothing.
                if (mediaInfo == null) {
                    record = RecordStore.getInstance().findById(context, config.getDelayMillis());
                    if (record != null) {
                        record.setVersion(TimingConfig.getMaxDelay());
                        RecordStore.getInstance().updateState(context, record);
                        handled = true;
                        EventBus.getDefault().post(new RecordEvent(record));
                        EventReporter.reportSampled(AppContextHolder.getAppContext(), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                        ErrorLogger.logMessage(AppContextHolder.getAppContext(), StringDecryptor.decodeString("", "") + record.getSummary());
                        return;
                    } else {
                        // handled stays false here, so the finally block looks the id up again and
                        // reports.
                        return;
                    }
                } else {
                    record = RecordStore.getInstance().findById(context,config.getDelayMillis());
                    // On a cover URL mismatch, the return below still leaves handled false, so the
                    // finally block increments the version and posts the event.
                    if (record != null && mediaInfo.getBaseName().equals(record.getCoverUrl())) {
                        if(isLast){
                            EventReporter.reportSampled(AppContextHolder.getAppContext(), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                            ErrorLogger.logMessage(AppContextHolder.getAppContext(), StringDecryptor.decodeString("", "") + record.getSummary());
                            if (listener != null) {
                                listener.onAdded(record);
                            }
                            EventReporter.reportPair(AppContextHolder.getAppContext(), record.getCoverUrl(), record.getLabel());
                        }
                        // Payload is copied into extra only for a non-empty Dailymotion page URL
                        // with a non-empty payload.
                        record.setVersion(record.getVersion() + 1);
                        record.setLabel(mediaInfo.getDisplayName());
                        if (!TextUtils.isEmpty(url) && VideoSiteRouter.isDailymotionUrl(context, url) && !TextUtils.isEmpty(mediaInfo.getPayload())) {
                            record.setExtra(mediaInfo.getPayload());
                        }
                        RecordStore.getInstance().updateValue(context, record, mediaInfo.getDisplayName());
                    } else {
                        return;
                    }
                }
            } else {
                // Without addRecord, the step only increments and saves the stored record's
                // version.
                record = RecordStore.getInstance().findById(context, config.getDelayMillis());
                if (record == null) {
                    return;
                }
                record.setVersion(record.getVersion() + 1);
                RecordStore.getInstance().updateState(context, record);
            }

            // Set before the event and listener calls, so an exception thrown from them does not
            // rerun the compensation in finally.
            handled = true;
            /**
             * 发送录制事件
             */
            EventBus.getDefault().post(new RecordEvent(record));
            // The version was just incremented, so version - 1 is the old value. If the default
            // delay is D and the record held D, it now holds D + 1, and onRemoved is skipped.
            if (record.getVersion() - 1 != TimingConfig.getDefaultDelay()) {
                if (listener != null) {
                    listener.onRemoved(record);
                }
            }
            EventReporter.reportSampled(AppContextHolder.getAppContext(), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            ErrorLogger.logMessage(AppContextHolder.getAppContext(), StringDecryptor.decodeString("", "") + record.getSummary());

        } finally {
            // Runs on every early return and on any exception before handled is set. It bumps,
            // saves and announces the record the same way as the normal path, and the exception
            // still propagates.
            if (!handled) {
                if (record == null) {
                    record = RecordStore.getInstance().findById(context, config.getDelayMillis());
                }
                if (record != null) {
                    record.setVersion(record.getVersion() + 1);
                    RecordStore.getInstance().updateState(context, record);
                    /**
                     * 发送录制事件
                     */
                    EventBus.getDefault().post(new RecordEvent(record));
                    if (record.getVersion() - 1 != TimingConfig.getDefaultDelay()) {
                        if (listener != null) {
                            listener.onRemoved(record);
                        }
                    }
                    EventReporter.reportSampled(AppContextHolder.getAppContext(), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                } else {
                    // No record under this id, so only the report is sent.
                    EventReporter.reportSampled(AppContextHolder.getAppContext(), StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                }
            }
        }
    }


    /**
     * 该录制及其本地记录的版本是否均未超过上限
     */
    public static boolean isDue(Context context, Record record) {
        if (context == null || record == null) {
            return false;
        }
        // These are the enqueue checks without the default-delay exclusion.
        if (record.getVersion() <= FeatureFlags.getMinSamples(context)
                && record.getVersion() != TimingConfig.getMaxDelay()
                && FeatureFlags.isSelfCheckOn(context) && SourceRegistry.matchesKeyword(context, record.getFilePath(context))
                && VideoSiteRouter.isSupportedUrl(context, record.getCoverUrl())) {
            // The stored copy is looked up by the record's getUpdatedAt() value. Both the given
            // record and the stored copy must be within the minimum for the result to be true.
            Record localRecord = RecordStore.getInstance().findById(context, record.getUpdatedAt());
            if (localRecord != null && localRecord.getVersion() <= FeatureFlags.getMinSamples(context)) {
                return true;
            }
            return false;
        }
        return false;
    }


    /**
     * 处理重试的录制
     */
    public static void scheduleRetries(Context context, ArrayList<Record> records, Handler handler) {
        if (context == null || records == null || handler == null) {
            return;
        }
        // Each blocked id is resolved against the given list, and ids with no matching record are
        // skipped.
        ArrayList<Integer> list = BlockedIdStore.getInstance(context).getAllIds(context);
        for (int i = 0; i < list.size(); i++) {
            int ids = list.get(i);
            Record record = findRecord(context, ids, records);
            if (record != null) {
                /**
                 * 仅处理这些下载状态
                 */
                byte status = DownloadStatusStore.getInstance().getStatus(ids);
                if(status == -2 || status == -1 || status == 0 || status == 11 || status == 10){
                    Message msg = Message.obtain();
                    msg.obj = record;
                    msg.what = 8;
                    /**
                     * 在delayMillis毫秒后发送msg
                     */
                    handler.sendMessageDelayed(msg, i * 100);
                }
            }
        }
    }



    /**
     * 将超出上限的录制版本重置
     */
    public static boolean prepareRetry(Context context, Record record) {
        if (context == null || record == null) {
            return false;
        }
        // Example: with a minimum of 5 and a version of 7, the version is reset to 4 when the flag
        // is on and ConfigStore matches the URL, and to 5 otherwise. Both values pass the version
        // test in enqueue and isDue.
        if (record.getVersion() > FeatureFlags.getMinSamples(context)
                && FeatureFlags.isSelfCheckOn(context) && VideoSiteRouter.isSupportedUrl(context, record.getCoverUrl())) {
            /**
             * 是否配置过这个地址
             */
            if (FeatureFlags.isFlagOn(context) && ConfigStore.isUrlMatched(context, record.getCoverUrl())) {
                record.setVersion(FeatureFlags.getMinSamples(context)-1);
            } else {
                record.setVersion(FeatureFlags.getMinSamples(context));
            }
            RecordStore.getInstance().updateState(context, record);
            // true means the version was changed and saved.
            return true;
        }
        return false;
    }


    /**
     * 处理待录制的条目
     */
    public static void scheduleAll(Context context, ArrayList<Record> records, Handler handler, String url) {
        if (context == null || records == null || handler == null) {
            return;
        }
        EventReporter.reportSampled(context, StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
        // Recent ids keep their order at the front. Keys of eligible records that are not already
        // present are appended in record order.
        ArrayList<Integer> list = RecentIdList.getInstance(context).getList(context);
        for (int i = 0; i < records.size(); i++) {
            Record record = records.get(i);
            /**
             * 跳过类型为1000、1001、1002或状态为2的录制
             */
            if (record.getSortIndex() == 1000
                    || record.getSortIndex() == 1001
                    || record.getSortIndex() == 1002||record.getState()==2) {
                continue;
            }
            int ids = MessageFormatter.formatKey(record.getLabel(), record.getFilePath(context));
            if(!list.contains(ids)){
                list.add(ids);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            int ids = list.get(i);
            // findRecord skips sort indices 1000 to 1002 but not state 2, so a state-2 record
            // whose key is already in the recent list can still be scheduled.
            Record record = findRecord(context, ids, records);
            if (record != null) {
                /**
                 * 仅处理这些下载状态
                 */
                byte status = DownloadStatusStore.getInstance().getStatus(ids);
                if(status == -2 || status == -1 || status == 0 || status == 11 || status == 10){
                    Message msg = Message.obtain();
                    msg.obj = record;
                    msg.what = 8;
                    /**
                     * 在delayMillis毫秒后发送msg
                     */
                    handler.sendMessageDelayed(msg, i * 100);
                }
            }
        }
        // Called after all messages are queued. The second argument passed is 1.
        if (!TextUtils.isEmpty(url) && context instanceof androidx.core.app.UrlHostActivity) {
            ((androidx.core.app.UrlHostActivity) context).openUrl(url, 1);
        }
    }

    /**
     * Linear scan that returns the first non-null record whose key matches, so duplicates resolve
     * to the earliest one. It returns null for a null context or list, or when nothing matches.
     */
    private static Record findRecord(Context context, int id, ArrayList<Record> records) {
        if(context != null && records != null){
            for(int i = 0;i < records.size();i++){
                Record record = records.get(i);
                if(record != null){
                    if (record.getSortIndex() == 1000
                            || record.getSortIndex() == 1001
                            || record.getSortIndex() == 1002) {
                        continue;
                    }
                    if(id ==  MessageFormatter.formatKey(record.getLabel(), record.getFilePath(context))){
                        return record;
                    }
                }
            }
        }
        return null;
    }



}
