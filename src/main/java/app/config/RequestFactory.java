/*
 * Builds the start page's MenuItem shortcuts, each holding a title, a URL and a type number. The
 * six site methods ignore their context, share one icon and differ only in title and URL. The
 * status saver and more-apps items take their titles from string resources and carry an empty URL.
 */
package app.config;

import android.content.Context;

import free.video.downloader.freevideodownloader.R;
import menu.MenuItem;

/**
 * Makes the shortcuts of the browser's start page: the supported video sites (id 5, opened in the
 * tab), the status saver (id 3) and the more-apps list (id 9).
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    private static MenuItem site(String title, String url) {
        // Type 5 is shared by every site shortcut, so only the title and URL tell them apart.
        MenuItem item = new MenuItem(title, url, 5);
        item.setImageRes(R.drawable.browser_ic_site);
        return item;
    }

    public static MenuItem createFacebookItem(Context context) {
        return site("Facebook", "https://m.facebook.com/watch/");
    }

    public static MenuItem createInstagramItem(Context context) {
        return site("Instagram", "https://www.instagram.com/");
    }

    public static MenuItem createTwitterItem(Context context) {
        return site("Twitter", "https://mobile.twitter.com/");
    }

    public static MenuItem createTiktokItem(Context context) {
        return site("Tiktok", "https://www.tiktok.com/");
    }

    public static MenuItem createDailymotionItem(Context context) {
        return site("Dailymotion", "https://www.dailymotion.com/");
    }

    public static MenuItem createVimeoItem(Context context) {
        return site("Vimeo", "https://vimeo.com/watch");
    }

    public static MenuItem createStatusSaverItem(Context context) {
        MenuItem item = new MenuItem(context.getString(R.string.browser_status_saver), "", 3);
        item.setImageRes(R.drawable.browser_ic_site);
        return item;
    }

    /**
     * Unlike the other items, this one's icon comes from the caller.
     */
    public static MenuItem createMoreAppsItem(Context context, int imageRes) {
        MenuItem item = new MenuItem(context.getString(R.string.browser_more_apps), "", 9);
        item.setImageRes(imageRes);
        return item;
    }
}
