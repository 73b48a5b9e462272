/*
 * Drawable resource ids in static fields that are not final, so any code can swap them. Names with
 * the qc_ prefix come first, then the ss_ group.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class DrawableRes {
    public static int toastIcon = R.drawable.qc_toast_icon;
    public static int selectAllIcon = R.drawable.qc_select_all;
    public static int deselectAllIcon = R.drawable.qc_deselect_all;
    public static int DRAWABLE_DARK_BACKGROUND = R.drawable.ss_dark_background;
    public static int DRAWABLE_DOWNLOAD = R.drawable.ss_ic_download;
    public static int DRAWABLE_SELECT = R.drawable.ss_ic_select;
    public static int DRAWABLE_HELP = R.drawable.ss_ic_help;
}
