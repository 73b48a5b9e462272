package app.medialist;

import java.util.List;

import app.media2.MediaInfo;

/** The media found on a page, posted for the browser's media sheet. */
public class MediaListEvent {
    public final String url;
    public final List<MediaInfo> videos;
    public final boolean success;

    public MediaListEvent(String url, List<MediaInfo> videos, boolean success) {
        this.url = url;
        this.videos = videos;
        this.success = success;
    }
}
