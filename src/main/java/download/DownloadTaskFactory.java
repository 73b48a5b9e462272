package download;

/**
 * Posted on the event bus to ask for the media of a page address to be found and offered for
 * download.
 */
public class DownloadTaskFactory {

    private final String url;
    private final boolean fromUser;

    public DownloadTaskFactory(String url, boolean fromUser) {
        this.url = url;
        this.fromUser = fromUser;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFromUser() {
        return fromUser;
    }
}
