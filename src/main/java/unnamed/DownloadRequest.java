package unnamed;

/**
 * Posted on the event bus to have the browser screen load a page and look for its media to
 * download.
 */
public class DownloadRequest {
    public final String url;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
