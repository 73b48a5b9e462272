package app.callbacks;

import java.util.ArrayList;
import java.util.List;

import app.media2.MediaInfo;
import app.media2.TimingConfig;

/**
 * Where the media finding (app.clipboard.DownloadCache and its fetchers) hands on what it finds:
 * the download side registers a DownloadCallback once (app.download.DownloadBridge); the browser
 * screen sets callback and listener to show the media found on its page.
 */
public class DownloadCallbacks {
    public static DownloadCallback instance;
    public static Callback callback;
    public static Listener listener;

    public void register(DownloadCallback downloadCallback) {
        instance = downloadCallback;
    }

    /** The download side's answers to the media finding. */
    public interface DownloadCallback {
        List<String> getKeywords();

        void reportEvent(String eventType, int position, String videoTitle, String videoUrl);

        void fetch(String url, boolean showDownloadable, TimingConfig callback);

        void onFailed(String sourceUrl);

        void onMediaList(String sourceUrl, List<MediaInfo> videos, boolean success);

        void onMediaInfo(MediaInfo videoInfo);

        String resolveFileName(MediaInfo videoInfo);
    }

    /** Told when the media found on a page change. */
    public interface Callback {
        String resolveThumbnail(MediaInfo task);

        void notifyUpdated(String pageUrl, ArrayList<MediaInfo> tasks, boolean added);

        void onTaskUpdated(MediaInfo task);
    }

    /** Told when the page shown changes, with the media already found for it. */
    public interface Listener {
        void onUrlChanged(String url, ArrayList<MediaInfo> tasks, boolean added);
    }
}
