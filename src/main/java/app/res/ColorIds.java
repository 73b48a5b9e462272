package app.res;

import free.video.downloader.freevideodownloader.R;

/** Colour ids under the names the info sheet uses; each reads the generated R. */
public final class ColorIds {
    public static int sheet_title_dark = R.color.prefs_sheet_title_dark;
    public static int sheet_info_dark = R.color.prefs_sheet_info_dark;
}
