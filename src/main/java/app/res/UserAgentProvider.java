package app.res;

import free.video.downloader.freevideodownloader.R;

/** String ids of the storage permission prompts, under the names the code uses; each reads R. */
public final class UserAgentProvider {
    public static int storage_rationale_title = R.string.sp_storage_rationale_title;
    public static int storage_rationale_message = R.string.sp_storage_rationale_message;
    public static int settings_rationale_title = R.string.sp_settings_rationale_title;
    public static int settings_rationale_message = R.string.sp_settings_rationale_message;
    public static int open_settings = R.string.open_settings;
    public static int allow = R.string.sp_allow;
    public static int cancel = android.R.string.cancel;
    public static int info_sheet_text = R.string.prefs_info_sheet_text;
}
