package model;

/**
 * One visited page as the history store keeps it and the history screen lists it.
 */
public class HistoryItem {
    private final String title;
    private final String url;
    private final long time;

    public HistoryItem(String title, String url, long time) {
        this.title = title;
        this.url = url;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HistoryItem && url != null && url.equals(((HistoryItem) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
