package resids;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class ImageIds {
    public static int item_background = R.drawable.dl_item_background;
    public static int thumbnail_placeholder = R.drawable.dl_placeholder;
}
