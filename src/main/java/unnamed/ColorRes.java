/*
 * Colour resource ids kept in static fields that are not final, so any code can point them at
 * another colour.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class ColorRes {
    public static int statusBarColor = R.color.qc_status_bar;
    /**
     * Both status bar fields start on the same colour.
     */
    public static int historyStatusBarColor = R.color.qc_status_bar;
    public static int tintColor = R.color.qc_tint;
    public static int toastColor = R.color.qc_toast;
    public static int COLOR_DARK = R.color.ss_dark;
    public static int COLOR_LIGHT = R.color.ss_light;
}
