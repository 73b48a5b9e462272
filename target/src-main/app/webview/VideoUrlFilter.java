package app.webview;

import android.text.TextUtils;

public class VideoUrlFilter {
    private static VideoUrlFilter instance;

    private VideoUrlFilter() {
    }

    public static VideoUrlFilter getInstance() {
        if (instance == null) {
            instance = new VideoUrlFilter();
        }
        return instance;
    }

    private boolean isInstagramVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // All three substrings must be present. A URL without the byte range parameters is not
        // matched.
        return url.contains("cdninstagram.com/") && url.contains("bytestart=") && url.contains("byteend=");
    }

    private boolean isAdCreativeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // This matches mp4 URLs under one of three fixed prefixes. The first two require the
        // "_video.mp4" suffix, and the third accepts any ".mp4".
        return (!url.startsWith("https://hw-cdn2.adtng.com/a7/creatives/") || !url.endsWith("_video.mp4")) ? (url.startsWith("https://ht-cdn2.adtng.com/a7/creatives/") && url.endsWith("_video.mp4")) ? true : url.startsWith("https://s3t3d2y7.ackcdn.net/library/") && url.endsWith(".mp4") : true;
    }

    public boolean isVideoUrl(String url) {
        return isInstagramVideoUrl(url) || isAdCreativeUrl(url);
    }
}
