package urlutil;

/**
 * Tells the browser's own pages from web pages.
 */
public final class BrowserPresenter {

    private BrowserPresenter() {
    }

    public static boolean isInternalUrl(String url) {
        return url.startsWith("about:") || url.startsWith("file://") || url.startsWith("data:");
    }
}
