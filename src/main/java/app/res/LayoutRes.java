package app.res;

import free.video.downloader.freevideodownloader.R;

/** Layout ids under the names the info sheet uses; each reads the generated R. */
public final class LayoutRes {
    public static int info_sheet = R.layout.prefs_info_sheet;
}
