package android.supprot.design.widgit.vo;

/**
 * A suggested site of the video sites grid. An in-app site opens in the browser; another one is
 * handed to the browser as a download request.
 */
public class SiteItem {
    private final String name;
    private final String url;
    private final int iconColor;
    private final boolean inApp;

    public SiteItem(String name, String url, int iconColor, boolean inApp) {
        this.name = name;
        this.url = url;
        this.iconColor = iconColor;
        this.inApp = inApp;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /** The colour of the site's placeholder icon. */
    public int getIconColor() {
        return iconColor;
    }

    public boolean isInApp() {
        return inApp;
    }
}
