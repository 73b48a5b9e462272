package app.model;

/**
 * One row of the address box's suggestions: the text that goes into the box ({@link #getUrl()})
 * and the title shown above it. The type picks the row's icon.
 */
public class SuggestionEntry {

    private final String url;
    private final String title;
    private int type;

    public SuggestionEntry(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
