package app.ui;

import free.video.downloader.freevideodownloader.R;

/** Layout ids under the names the code uses; each reads the generated R. */
public final class LayoutIds {
    public static int SELECTABLE_ITEM = R.layout.selectable_item;
}
