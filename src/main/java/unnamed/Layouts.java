/*
 * Player screen layout ids, in static fields any code can reassign.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class Layouts {
    public static int activityPlayer = R.layout.player_activity;
    public static int videoGuide = R.layout.player_video_guide;
}
