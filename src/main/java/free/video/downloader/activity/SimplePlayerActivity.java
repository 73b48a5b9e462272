package free.video.downloader.activity;

import tv.danmaku.ijk.media.PlayerActivity;
import unnamed.App;

/**
 * The player screen as the app opens it for a downloaded file or a shared link.
 */
public class SimplePlayerActivity extends PlayerActivity {
    /** Set when a conversion has just finished, so the files screen skips its review prompt once. */
    public static boolean converted;

    /** Pauses the playing video, e.g. while an ad is about to show. */
    public void pausePlayback() {
        if (App.getInstance().getPlayer() != null) {
            App.getInstance().getPlayer().pause();
        }
    }
}
