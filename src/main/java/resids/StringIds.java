/*
 * Holds string ids for the downloaded-files screen and the history clear dialog as static ints
 * read from R. Most names mirror the dl_ resources without their prefix.
 */
package resids;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class StringIds {
    public static int cancel = R.string.dl_cancel;
    public static int convert_failed = R.string.dl_convert_failed;
    public static int convert_success = R.string.dl_convert_success;
    public static int converting = R.string.dl_converting;
    public static int copy = R.string.dl_copy;
    public static int delete = R.string.dl_delete;
    public static int delete_message = R.string.dl_delete_message;
    /**
     * file_missing maps to dl_file_missing_message, one of the names that differ from their
     * resource.
     */
    public static int file_missing = R.string.dl_file_missing_message;
    public static int file_path = R.string.dl_file_path;
    public static int ok = R.string.dl_ok;
    public static int rename = R.string.dl_rename;
    public static int rename_confirm = R.string.dl_rename_confirm;
    public static int share_title = R.string.dl_share_title;
    public static int rate_prompt = R.string.dl_rate_prompt;
    public static int second_tab_title = R.string.dl_second_tab_title;
    public static int third_tab_title = R.string.dl_third_tab_title;
    /**
     * The clear-history strings come from prefs_ resources; clearConfirm and clearCancel are its
     * confirm and cancel labels.
     */
    public static int clearTitle = R.string.prefs_history_clear_title;
    public static int clearMessage = R.string.prefs_history_clear_message;
    public static int clearConfirm = R.string.prefs_history_clear_confirm;
    public static int clearCancel = R.string.prefs_history_clear_cancel;
}
