package app.res;

import free.video.downloader.freevideodownloader.R;

/** View ids under the names the info sheet uses; each reads the generated R. */
public final class BaseApplication {
    public static int sheet_ok = R.id.prefs_sheet_ok;
    public static int sheet_info = R.id.prefs_sheet_info;
    public static int sheet_title = R.id.prefs_sheet_title;
    public static int sheet_browse = R.id.prefs_sheet_browse;
}
