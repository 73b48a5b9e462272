package resids;

import free.video.downloader.freevideodownloader.R;

/** Menu resource ids under the names the code uses; each reads the generated R. */
public final class MenuRes {
    public static int historyMenu = R.menu.prefs_history;
    public static int historyItemMenu = R.menu.prefs_history_item;
}
