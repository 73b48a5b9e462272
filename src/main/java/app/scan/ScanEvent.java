package app.scan;

/** Asks the browser to open a link (from the clipboard offer): url, in a new tab or not, and whether it came from the clipboard. */
public class ScanEvent {
    public final String url;
    public final boolean newTab;
    public final boolean fromClipboard;

    public ScanEvent(String url, boolean newTab, boolean fromClipboard) {
        this.url = url;
        this.newTab = newTab;
        this.fromClipboard = fromClipboard;
    }
}
