/*
 * Builds site entries as new SiteItem objects on every call. Five getters each return one entry
 * with true as the last argument, and getExtraSites returns two more entries with false. Each
 * entry pairs a display name, a start address and an ARGB color.
 */
package unnamed;

import android.content.Context;
import android.supprot.design.widgit.vo.SiteItem;

import java.util.ArrayList;

/** The sites the video sites grid suggests. */
public class SiteProvider {

    public static SiteItem getFacebookSite(Context context) {
        return new SiteItem("Facebook", "https://m.facebook.com/watch/", 0xFF1877F2, true);
    }

    public static SiteItem getInstagramSite(Context context) {
        return new SiteItem("Instagram", "https://www.instagram.com/", 0xFFC13584, true);
    }

    public static SiteItem getTwitterSite(Context context) {
        return new SiteItem("Twitter", "https://mobile.twitter.com/", 0xFF1DA1F2, true);
    }

    public static SiteItem getTikTokSite(Context context) {
        return new SiteItem("TikTok", "https://www.tiktok.com/", 0xFF010101, true);
    }

    public static SiteItem getYoutubeSite(Context context) {
        return new SiteItem("YouTube", "https://m.youtube.com/", 0xFFFF0000, true);
    }

    /** Further video sites, handed to the browser as download requests. */
    public static ArrayList<SiteItem> getExtraSites(Context context) {
        // A new list is built on each call, so the caller can change it without affecting later
        // calls.
        ArrayList<SiteItem> sites = new ArrayList<>();
        sites.add(new SiteItem("Vimeo", "https://vimeo.com/watch", 0xFF1AB7EA, false));
        sites.add(new SiteItem("Dailymotion", "https://www.dailymotion.com/", 0xFF0066DC, false));
        return sites;
    }
}
