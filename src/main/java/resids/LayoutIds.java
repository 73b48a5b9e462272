package resids;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class LayoutIds {
    public static int activity_files = R.layout.dl_activity_files;
    public static int item_download = R.layout.dl_item_file;
    public static int sheet_record_options = R.layout.dl_sheet_record_options;
    public static int activityHistory = R.layout.prefs_activity_history;
    public static int activity_help = R.layout.activity_help;
}
