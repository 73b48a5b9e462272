package menu;

/**
 * One shortcut of the browser's start page. Its id tells what a tap does (1 tool page, 3 status
 * saver, 4 outside link, 5 site, 6 purchase, 9 more apps) and is also its type.
 */
public class MenuItem {

    private final String title;
    private final String url;
    private final String link;
    private final int id;
    private int imageRes;

    public MenuItem(String title, String url, int id) {
        this(title, url, "", id);
    }

    public MenuItem(String title, String url, String link, int id) {
        this.title = title;
        this.url = url;
        this.link = link;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
