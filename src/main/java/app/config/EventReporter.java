/*
 * Turns app activity into analytics events and local log lines. Every path ends in ReportSink,
 * BatchSink or ReportTrigger, and most also write a line through ErrorLogger. reportEvent always
 * sends. reportSampled and sendBatch send only when a random roll in [0, 100) falls below
 * FeatureFlags.getBatchLimit, but they write the log line either way. The report* helpers that
 * take URLs cut each one into fixed-width chunks with headChunk, middleChunk and tailChunk and
 * pass parallel key and value arrays to sendBatch. reportRecord and reportSpecial check a URL
 * against VideoSiteRouter's site tests in a fixed order and report under an event name chosen by
 * the first test that matches.
 */
package app.config;

import android.content.Context;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;

import analytics.ReportSink;
import app.extractor.VideoSiteRouter;
import app.resids.StringDecryptor;
import app.report.ErrorReporter;
import org.greenrobot.eventbus.EventBus;
import events.ReportTask;
import stats.BatchSink;
import stats.ReportTrigger;

import java.util.Random;

/**
 * 事件统计辅助类，封装批量上报与日志埋点。
 */
public class EventReporter {

    /**
     * Public, mutable and static, set once when the class loads. reportEvent and reportSampled
     * pass it as the channel argument of ReportSink.send, so a change made anywhere in the app
     * shows up in every later event.
     */
    public static String channel = StringDecryptor.getStr("", "");

    /**
     * Sends one event without sampling, then writes the same event name and URL to both
     * ErrorLogger and ErrorReporter. reportSampled mirrors this method, but its send happens only
     * on a passing roll.
     */
    public static void reportEvent(Context context, String eventName, String safeUrl){
        // A null context or an empty event name ends the call before anything is sent or logged. A
        // null safeUrl is not checked and goes on to the sink and, through string concatenation,
        // into the log text.
        if(context == null || TextUtils.isEmpty(eventName)){
            return;
        }

        // Goes through before the log writes, so the event is already sent if one of the later
        // calls throws.
        ReportSink.send(context, eventName, channel, safeUrl);

        // 写入日志
        ErrorLogger.logMessage(context, eventName + StringDecryptor.getStr("", "") + safeUrl);
        // The log line is built from event name, a separator string from StringDecryptor and the
        // URL, in the same form as the ErrorLogger line above, so both records of one event match.
        ErrorReporter.instance().report(context, eventName + StringDecryptor.getStr("", "") + safeUrl);
    }

    /**
     * Reports a free-form message under one fixed event name through the sampled path, so it
     * reaches ReportSink only on a passing roll but is always logged.
     */
    public static void reportMessage(Context context, String message){
        reportSampled(context, StringDecryptor.getStr("", ""), message);
    }

    /**
     * Reports the host of url1, the first two chunks of url1 and only the first chunk of url2 as
     * one batch event.
     */
    public static void reportTwo(Context context, String url1, String url2){
        // keys[i] is paired with values[i] in sendBatch. Adding a value means adding its key at
        // the same index, because sendBatch loops over keys.length.
        String[] keys = new String[]{
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "")
        };
        String[] values = new String[]{
                AppUtils.normalizeHost(url1),
                headChunk(url1),
                middleChunk(url1),
                headChunk(url2)
        };
        // sendBatch drops the whole call when context is null. Null URLs still produce a batch,
        // because the chunk helpers return "" for empty input.
        sendBatch(context, StringDecryptor.getStr("", ""), keys, values);
    }

    /**
     * Six key/value pairs: the host and first two chunks of first, then all three chunks of
     * second. With a 250-character second, the last three values hold 99, 99 and 52 characters.
     */
    public static void reportPair(Context context, String first, String second){
        String[] keys = new String[]{
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "")
        };
        String[] values = new String[]{
                AppUtils.normalizeHost(first),
                headChunk(first),
                middleChunk(first),
                headChunk(second),
                middleChunk(second),
                tailChunk(second)
        };
        // The event name is fetched at call time and passed with the arrays. Sampling and logging
        // happen inside sendBatch.
        sendBatch(context, StringDecryptor.getStr("", ""), keys, values);
    }

    /**
     * Builds the same six-value layout as reportPair: the host and two chunks of first, then three
     * chunks of second. Each method reads its own key strings and event name.
     */
    public static void reportLinkPair(Context context, String first, String second){
        String[] keys = new String[]{
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "")
        };
        String[] values = new String[]{
                AppUtils.normalizeHost(first),
                headChunk(first),
                middleChunk(first),
                headChunk(second),
                middleChunk(second),
                tailChunk(second)
        };
        sendBatch(context, StringDecryptor.getStr("", ""), keys, values);
    }

    /**
     * Seven pairs: the host and two chunks of url1, three chunks of url2, and extra as it was
     * passed in, without trimming. A null extra is put into the values array as it is.
     */
    public static void reportQuad(Context context, String url1, String url2, String extra){
        String[] keys = new String[]{
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "")
        };
        String[] values = new String[]{
                AppUtils.normalizeHost(url1),
                headChunk(url1),
                middleChunk(url1),
                headChunk(url2),
                middleChunk(url2),
                tailChunk(url2),
                extra
        };
        // Sends the seven-pair batch. Keys and values have equal length here, so every key gets
        // its value in the log line.
        sendBatch(context, StringDecryptor.getStr("", ""), keys, values);
    }

    /**
     * Nine pairs. r1 gives its host plus head and middle chunks, while r2 and r3 each give head,
     * middle and tail. A URL longer than the three chunks cover (over 296 characters) is reported
     * only in part.
     */
    public static void reportExtended(Context context, String r1, String r2, String r3){
        String[] keys = new String[]{
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "")
        };
        String[] values = new String[]{
                AppUtils.normalizeHost(r1),
                headChunk(r1),
                middleChunk(r1),
                headChunk(r2),
                middleChunk(r2),
                tailChunk(r2),
                headChunk(r3),
                middleChunk(r3),
                tailChunk(r3)
        };
        sendBatch(context, StringDecryptor.getStr("", ""), keys, values);
    }

    /**
     * Uses the same nine-value layout as reportExtended: the host and two chunks of r1, then three
     * chunks each of r2 and r3. Only the key strings and event name come from separate getStr
     * calls.
     */
    public static void reportTriple(Context context, String r1, String r2, String r3){
        String[] keys = new String[]{
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "")
        };
        String[] values = new String[]{
                AppUtils.normalizeHost(r1),
                headChunk(r1),
                middleChunk(r1),
                headChunk(r2),
                middleChunk(r2),
                tailChunk(r2),
                headChunk(r3),
                middleChunk(r3),
                tailChunk(r3)
        };
        sendBatch(context, StringDecryptor.getStr("", ""), keys, values);
    }

    /**
     * Picks an event name from the record's cover URL and reports it through reportSampled, with a
     * message built from a site-specific prefix plus suffixForIndex(position). urlSuffix is
     * accepted but not read.
     */
    public static void reportRecord(Context context, Record record, int position, String urlSuffix){
        // Both context and record must be non-null. getCoverUrl is then called once for each site
        // test until one matches.
        if(context == null || record == null){
            return;
        }
        // The tests run top to bottom and the first match wins, so a URL that more than one test
        // accepts is reported only under the earlier branch. Reordering these branches changes
        // which event such URLs produce.
        if(VideoSiteRouter.isInstagramUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                    StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isXnxxUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isPornhubUrl(context, record.getCoverUrl()) || VideoSiteRouter.isPornhubShortUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isFreeindianpornUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                    StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isNaverUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isPinterestUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isVimeoUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isDailymotionUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isYoujizzUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isXhamsterUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isBilibiliUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isTwitterUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isOnlyfansUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isFc2Url(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isFacebookUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isXvideosUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isAnypornUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isXcafeUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isPorn300Url(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isNoodleMagazineUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isEpornerUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isTiktokUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isBoyfriendTvVideoUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isMrvideospornogratisUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isRedtubeUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isYoupornRegUrl(context, record.getCoverUrl()) || VideoSiteRouter.isTube8Url(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isSpankbangUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isCommonWebUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isThumbzillaUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isBhaskarVideoUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isXhpremiumUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isBlumpkinTubeUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isTokyomotionUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isTxxxUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isXnxxSexVideoUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isNamashaUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isVkVideoUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isPornyUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isXxxdanUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isTubedareUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isXvideosPornoUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isOkxxxUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isYouxxxUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isPorngoUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isVeoporno(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isTubesafariUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isCnnamadorUrl(context, record.getCoverUrl())){
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }else if(VideoSiteRouter.isNaverShortsUrl(context, record.getCoverUrl())){
            // If no test matches, the method falls through without sending or logging anything.
            reportSampled(context, StringDecryptor.getStr("", ""),
                StringDecryptor.getStr("", "") + suffixForIndex(position));
        }
    }

    /**
     * Convenience overload that passes an empty urlSuffix. reportRecord does not use that
     * parameter, so the result is the same as calling it directly.
     */
    public static void reportRecordDefault(Context context, Record record, int position){
        reportRecord(context, record, position, "");
    }

    /**
     * Maps a list position to a message suffix. Positions 0, 1 and 2 each get their own string.
     * Any other value, negative ones included, shares the default string, so positions 3 and 40
     * give the same message.
     */
    private static String suffixForIndex(int index){
        switch (index){
            case 0:
                return StringDecryptor.getStr("", "");
            case 1:
                return StringDecryptor.getStr("", "");
            case 2:
                return StringDecryptor.getStr("", "");
            default:
                return StringDecryptor.getStr("", "");
        }
    }

    /**
     * Reports a site-specific event whose name is a per-site prefix plus suffix, with indicator
     * choosing the level argument for sendWithLevel. Separately, an indicator of 0 also sends a
     * reportTwo batch for url and extra.
     */
    public static void reportSpecial(Context context, String url, int indicator, String suffix, String extra){
        // An empty or null url returns at once, so neither the site event nor the indicator-0
        // batch is sent.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Several router tests share this first branch and its event name. The order of the chain
        // decides which branch a URL that several tests accept falls into.
        if(VideoSiteRouter.isPornhubUrl(context, url) || VideoSiteRouter.isPornhubShortUrl(context, url) || VideoSiteRouter.isFreeindianpornUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isNaverUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isBilibiliUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isInstagramUrl(context, url) || VideoSiteRouter.isXnxxUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isVimeoUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isDailymotionUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isPinterestUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isXhamsterUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isYoujizzUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isTwitterUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isTiktokUrl(context, url)){
            // Besides the normal event, this branch posts ReportTask(1) on the default EventBus
            // when extra equals a fixed string. Subscribers to ReportTask act on it apart from the
            // analytics send.
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
            if(TextUtils.equals(extra, StringDecryptor.getStr("", ""))){
                EventBus.getDefault().post(new ReportTask(1));
            }
        }else if(VideoSiteRouter.isOnlyfansUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isFc2Url(context, url)){
            // Same pattern as the earlier EventBus branch, but the posted task carries 0, so
            // subscribers can tell the two sources apart by that value.
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
            if(TextUtils.equals(extra, StringDecryptor.getStr("", ""))){
                EventBus.getDefault().post(new ReportTask(0));
            }
        }else if(VideoSiteRouter.isFacebookUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isXvideosUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isAnypornUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isXcafeUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isPorn300Url(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isNoodleMagazineUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isEpornerUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isBoyfriendTvVideoUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isMrvideospornogratisUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isRedtubeUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isYoupornRegUrl(context, url) || VideoSiteRouter.isTube8Url(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isSpankbangUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isCommonWebUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isThumbzillaUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isBhaskarVideoUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isXhpremiumUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isBlumpkinTubeUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isTxxxUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isXnxxSexVideoUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isNamashaUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isVkVideoUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isPornyUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isXxxdanUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isTubedareUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isXvideosPornoUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isYouxxxUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isPorngoUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isVeoporno(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isTubesafariUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isCnnamadorUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }else if(VideoSiteRouter.isNaverShortsUrl(context, url)){
            sendWithLevel(context, StringDecryptor.getStr("", "") + suffix, indicator);
        }
        // Runs after the if/else chain whether or not a site test matched. An indicator of 0 with
        // an unknown URL still sends the reportTwo batch.
        if(indicator == 0){
            // Passes extra as reportTwo's second URL, so it is reported as the head chunk of up to
            // 99 characters.
            reportTwo(context, url, extra);
        }
    }

    /**
     * Appends a value chosen by level to the event through reportSampled, so these events are also
     * sampled by FeatureFlags.getBatchLimit. Any level above 0 takes the first branch. Zero and
     * negative levels take the second.
     */
    private static void sendWithLevel(Context context, String eventName, int level){
        String first;
        String second;
        if(level > 0){
            first = "";
            second = "";
        }else{
            first = "";
            second = "";
        }
        // getStr receives the two strings picked above, and its result becomes the safeUrl part of
        // the sampled report.
        reportSampled(context, eventName, StringDecryptor.getStr(first, second));
    }

    /**
     * Returns the first piece of a value for a batch field. Strings of up to 99 characters come
     * back whole. Longer ones are cut to indexes 0..98, so a 250-character URL gives 99 characters
     * here.
     */
    private static String headChunk(String value){
        try {
            if(TextUtils.isEmpty(value)){
                return "";
            }
            // 99 is the cutoff because a 99-character string needs no cutting. From 100 characters
            // on, middleChunk starts returning text at index 99.
            if(value.length() < 100){
                return value;
            }
            return value.substring(0, 99);
        }catch (Exception e){
            // Any exception is printed and the method falls through to the empty-string return
            // below, so callers always get a non-null value.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the piece that starts at index 99. Under 100 characters it is empty. From 100 to 198
     * characters it is everything from index 99. Above 198 it is indexes 99..197. For a
     * 250-character URL that is 99 characters, starting right where headChunk stops.
     */
    private static String middleChunk(String value){
        try {
            if(TextUtils.isEmpty(value) || value.length() < 100){
                return "";
            }
            if(value.length() > 198){
                // The upper bound 198 is where tailChunk starts its slice once a value is longer
                // than 198 characters.
                return value.substring(99, 198);
            }
            return value.substring(99);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the third piece from index 198 on. It is empty under 199 characters, runs to the end
     * for 199 to 296 characters, and covers indexes 198..295 (98 characters) above that. A
     * 250-character URL gives 52 characters and a 400-character one gives 98, so anything past
     * index 295 is not sent.
     */
    private static String tailChunk(String value){
        try {
            if(TextUtils.isEmpty(value) || value.length() < 199){
                return "";
            }
            if(value.length() > 296){
                return value.substring(198, 296);
            }
            return value.substring(198);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception has been caught and printed. An empty chunk lets the
        // batch still go out with a value for every key.
        return "";
    }

    /**
     * Shared sink for every multi-field report. It may send the arrays to BatchSink and always
     * builds a key-separator-value log string for ErrorLogger. It expects values to be at least as
     * long as keys.
     */
    private static void sendBatch(Context context, String eventName, String[] keys, String[] values){
        // Null or empty arrays on either side drop the whole call, including the log line.
        if(context == null || keys == null || keys.length == 0 || values == null || values.length == 0){
            return;
        }
        try {
            // Math.random() * 100 is uniform in [0, 100). If getBatchLimit returns 25, about a
            // quarter of calls reach BatchSink. A limit of 0 sends none, and one above 99.999…
            // sends all of them.
            double roll = Math.random() * 100;
            if(roll < FeatureFlags.getBatchLimit(context)){
                BatchSink.send(context, eventName, keys, values);
            }
            // The log line is built even when the roll fails, so the local log records every batch
            // while the remote sink sees only the sample.
            StringBuilder dataBuilder = new StringBuilder();
            // The loop runs over keys.length and indexes values with the same i. If values is
            // shorter, the index exception lands in the catch below after BatchSink may already
            // have been called, and no log line is written.
            for(int i = 0; i < keys.length; i++){
                dataBuilder.append(keys[i])
                        .append(StringDecryptor.getStr("", ""))
                        .append(values[i]);
            }
            String dataStr = dataBuilder.toString();
            // One log entry per batch, with the pairs joined with nothing between them. Only the
            // separator string from getStr sits between a key and its value.
            ErrorLogger.logMessage(context, dataStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores one fixed event name in ReportSink with a null value, with no sampling and no log
     * line. The call goes to store, not send.
     */
    public static void reportBlank(Context context){
        ReportSink.store(context, StringDecryptor.getStr("", ""), null);
    }

    /**
     * Sampled form of reportEvent. The send to ReportSink depends on a random roll against
     * FeatureFlags.getBatchLimit, while both log writes always happen.
     */
    public static void reportSampled(Context context, String eventName, String safeUrl){
        if(context == null || TextUtils.isEmpty(eventName)){
            return;
        }
        // Draws a new Random on every call, with a roll in [0, 100). A limit of 10 sends about one
        // event in ten.
        double roll = new Random().nextDouble() * 100;
        if(roll < FeatureFlags.getBatchLimit(context)){
            ReportSink.send(context, eventName, channel, safeUrl);
        }
        // Runs whatever the roll gave, so ErrorLogger and ErrorReporter keep every event even when
        // ReportSink skips it.
        ErrorLogger.logMessage(context, eventName + StringDecryptor.getStr("", "") + safeUrl);
        ErrorReporter.instance().report(context, eventName + StringDecryptor.getStr("", "") + safeUrl);
    }

    /**
     * Hands message to ReportTrigger, then to ErrorReporter and ErrorLogger, with no sampling, no
     * null check and no event name.
     */
    public static void reportLogOnly(Context context, String message){
        ReportTrigger.trigger(context, message);
        // Concatenating with "" turns a null message into the text "null" before ErrorReporter
        // gets it. ErrorLogger on the next line receives the raw reference.
        ErrorReporter.instance().report(context, "" + message);
        ErrorLogger.logMessage(context, message);
    }
}
