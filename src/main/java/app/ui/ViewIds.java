package app.ui;

import free.video.downloader.freevideodownloader.R;

/** View ids under the names the code uses; each reads the generated R. */
public final class ViewIds {
    public static int ITEM_ROOT = R.id.selectable_item_root;
    public static int CHECK_BOX = R.id.selectable_item_check;
    public static int TITLE = R.id.selectable_item_title;
}
