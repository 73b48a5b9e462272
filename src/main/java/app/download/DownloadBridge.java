/*
 * Registers one set of download callbacks that connect the downloader to app services: blocked
 * keywords, event reporting, record fetching, media events and file naming. init registers them
 * only while DownloadCallbacks.instance is null, and uses the application context. Each callback
 * then either posts to the default EventDispatcher or reads and updates RecordStore. getInstance
 * returns a lazily created singleton.
 */
package app.download;

import android.content.Context;
import android.supprot.design.widgit.vo.Record;
import android.text.TextUtils;

import java.util.List;

import app.callbacks.DownloadCallbacks;
import app.config.EventReporter;
import app.config.FeatureFlags;
import app.config.FileActions;
import app.config.RecordDispatcher;
import app.data.RecordStore;
import app.events.EventDispatcher;
import app.extractor.VideoSiteRouter;
import app.media2.MediaInfo;
import app.media2.TimingConfig;
import app.medialist.MediaListEvent;
import app.model.holders.ConfigHolder;
import app.model.holders.LabeledCount;
import app.webvideo.bridge.WebVideoBridge;

public class DownloadBridge {

    private static DownloadBridge instance;

    private void registerCallbacks(final Context context) {
        new DownloadCallbacks().register(new DownloadCallbacks.DownloadCallback() {
            @Override
            public List<String> getKeywords() {
                return FeatureFlags.getBlockedKeywords(context);
            }

            @Override
            public void reportEvent(String eventType, int position, String videoTitle, String videoUrl) {
                EventReporter.reportSpecial(context, eventType, position, videoTitle, videoUrl);
            }

            @Override
            public void fetch(String url, boolean showDownloadable, TimingConfig callback) {
                // A LabeledCount of 1 (downloadable shown) or 2 (not shown) is posted unless
                // isFacebookUrl holds for the URL and matchesActiveUrl holds for the last
                // WebVideoBridge source. The fetch below runs in either case.
                if (!VideoSiteRouter.isFacebookUrl(context, url) || !VideoSiteRouter.matchesActiveUrl(WebVideoBridge.getLastSource())) {
                    EventDispatcher.getDefault().post(new LabeledCount(url, showDownloadable ? 1 : 2));
                }
                // Each record added during the fetch gets a copy saved under its label and file
                // path. Each removed record is taken out of BlockChecker.
                RecordDispatcher.fetchRecords(context, url, showDownloadable, callback, new RecordDispatcher.Listener() {
                    @Override
                    public void onAdded(Record record) {
                        DataHelper.saveRecordCopy(context, record.getLabel(), record.getFilePath(context));
                    }

                    @Override
                    public void onRemoved(Record record) {
                        BlockChecker.getInstance().remove(context, record);
                    }
                });
            }

            @Override
            public void onFailed(String sourceUrl) {
                // A count of 0 marks the source URL as failed.
                EventDispatcher.getDefault().post(new LabeledCount(sourceUrl, 0));
            }

            @Override
            public void onMediaList(String sourceUrl, List<MediaInfo> videos, boolean success) {
                EventDispatcher.getDefault().post(new MediaListEvent(sourceUrl, videos, success));
            }

            @Override
            public void onMediaInfo(MediaInfo videoInfo) {
                EventDispatcher.getDefault().post(new ConfigHolder(videoInfo));

                Record record = RecordStore.getInstance().findByKey(context, videoInfo.getPayload());
                // The size is filled in only when the stored record has none yet. For example,
                // stored 0 with a reported 5242880 sets 5242880 and persists it, while a positive
                // stored size is kept.
                if (record != null && record.getFileSize() <= 0) {
                    record.setFileSize(videoInfo.getSize());
                    RecordStore.getInstance().updateState(context, record);
                }
            }

            @Override
            public String resolveFileName(MediaInfo videoInfo) {
                // A name is generated only when there is no thumbnail URL, and otherwise the empty
                // string is returned. Width is passed as the quality argument, along with an empty
                // extension.
                if (TextUtils.isEmpty(videoInfo.getThumbnailUrl())) {
                    String videoUrl = videoInfo.getPayload();
                    String fileName = videoInfo.getBaseName();
                    int quality = videoInfo.getWidth();
                    String webpageUrl = videoInfo.getUrl();
                    String extension = "";
                    String title = videoInfo.getTitle();
                    return FileActions.generateUniqueFileName(context, videoUrl, fileName, quality, webpageUrl, extension, title, videoInfo.isDownloadable());
                }
                return "";
            }
        });
    }

    public static DownloadBridge getInstance() {
        // Created on the first call, and later calls return the same object.
        if (instance == null) {
            instance = new DownloadBridge();
        }
        return instance;
    }

    public void init(Context context) {
        if (DownloadCallbacks.instance != null) return;

        // Passes the application context so the registered callbacks hold it rather than the
        // caller's context.
        registerCallbacks(context.getApplicationContext());
    }
}
