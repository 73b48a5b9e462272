package media;

/** A media address with its frame size. */
public class MediaItem {

    public final String url;
    public int width;
    public int height;

    public MediaItem(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }
}
