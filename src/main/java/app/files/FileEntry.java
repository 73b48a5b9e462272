package app.files;

/**
 * What the files list knows of an audio file besides its record, kept by path (and moved with the
 * file when it is renamed): its title, album, artist and length from the media index.
 */
public class FileEntry {
    private String title;
    private String subtitle;
    private long albumId;
    private String duration;
    private long durationMs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The artist line. */
    public String getSubtitle() {
        return subtitle;
    }

    public String getArtist() {
        return subtitle;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /** The album's cover art in the media index. */
    public String getImageUrl() {
        return albumId == 0 ? null : "content://media/external/audio/albumart/" + albumId;
    }

    public String getThumbnailUrl() {
        return getImageUrl();
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }
}
