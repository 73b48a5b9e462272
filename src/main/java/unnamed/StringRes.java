/*
 * Maps names used by the quit card and status saver code to the app's string resource ids, held as
 * static ints. The camel-case fields point at qc resources and the upper-case ones at ss
 * resources. Format entries take arguments, e.g. historyCountFormat receives a count from
 * updateStatus.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class StringRes {
    public static int clearedHistoryToast = R.string.qc_cleared_history_toast;
    public static int clearedVideoToast = R.string.qc_cleared_video_toast;
    public static int freeSpaceFormat = R.string.qc_free_space_format;
    public static int deleteTitle = R.string.qc_delete_title;
    public static int confirmLabel = R.string.qc_confirm;
    public static int selectedCountFormat = R.string.qc_selected_count_format;
    public static int clearHistoryTitle = R.string.qc_clear_history_title;
    public static int clearHistoryMessage = R.string.qc_clear_history_message;
    public static int historyCountFormat = R.string.qc_history_count_format;
    public static int STR_SAVED = R.string.ss_saved;
    public static int STR_STATUS_SAVER = R.string.ss_status_saver;
    public static int STR_SELECT = R.string.ss_select;
    public static int STR_HELP = R.string.ss_help;
    public static int STR_SELECTED_COUNT = R.string.ss_selected_count;
    public static int STR_LOADING = R.string.ss_loading;
    public static int STR_HELP_TITLE = R.string.ss_help_title;
}
