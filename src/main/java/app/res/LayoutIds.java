package app.res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class LayoutIds {
    public static int dialog_link = R.layout.dl_dialog_link;
    public static int dialog_link_active = R.layout.dl_dialog_link_active;
    public static int dialog_rename = R.layout.dl_dialog_rename;
}
