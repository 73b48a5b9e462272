package res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class DrawableResources {
    public static int firstImage = R.drawable.player_guide_1;
    public static int secondImage = R.drawable.player_guide_2;
    public static int thirdImage = R.drawable.player_guide_3;
    public static int dotActive = R.drawable.help_dot_active;
    public static int dotInactive = R.drawable.help_dot_inactive;
}
