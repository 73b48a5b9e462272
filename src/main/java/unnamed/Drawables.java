/*
 * The player's three guide pictures, in step order; GuideFragment uses the same drawables
 * directly.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class Drawables {
    public static int firstGuideDrawable = R.drawable.player_guide_1;
    public static int secondGuideDrawable = R.drawable.player_guide_2;
    public static int thirdGuideDrawable = R.drawable.player_guide_3;
}
