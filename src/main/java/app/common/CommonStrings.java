package app.common;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class CommonStrings {
    public static int statusUnknown = R.string.dl_status_unknown;
    public static int dialog_button = R.string.prefs_ok;
}
