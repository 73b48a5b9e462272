/*
 * Adds resolution, quality and a progressive flag to a MediaItem, and picks the rendition whose
 * height best fits a target.
 */
package model;

import media.Logger;
import media.MediaItem;

import java.util.List;

public final class VideoData extends MediaItem {

    public int quality;

    public final boolean progressive;

    public VideoData(String url, int w, int h) {
        super(url);
        this.width = w;
        this.height = h;
        // Only a URL ending in ".m3u8" is marked non-progressive; the check is case-sensitive.
        this.progressive = !this.url.endsWith(".m3u8");
    }

    public static VideoData create(String url, int w, int h) {
        return new VideoData(url, w, h);
    }

    // Picks the highest height not above target; if none, the lowest height above it.
    public static VideoData selectBestQuality(List<VideoData> list, int target) {

        // Holds the chosen height, not a difference; zero until the first item is taken.
        int bestDiff = 0;
        VideoData best = null;

        for (VideoData v : list) {

            int q = v.getHeight();

            // For heights 360, 1080, 720 and target 720, 360 is taken first, 1080 is skipped, then
            // 720 wins. Equal heights keep the earlier item, and an empty list returns null.
            if (best == null
                    || (q <= target && bestDiff > target)
                    || (q <= target && q > bestDiff)
                    || (q > target && q < bestDiff)) {

                bestDiff = q;
                best = v;
            }
        }

        // Logs 0p when the list is empty.
        Logger.log("VideoData: Accepted videoData quality = " + bestDiff + "p");
        return best;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public void setQuality(int q) {
        this.quality = q;
    }

}
