package app.resids;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class LayoutIds {
    public static int fragment_photo_list = R.layout.dl_fragment_photo_list;
    public static int item_photo = R.layout.dl_item_photo;
}
