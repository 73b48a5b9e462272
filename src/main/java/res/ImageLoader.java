/*
 * Holds string ids for prompts and sharing as mutable static ints, set from R when the class
 * loads.
 */
package res;

import free.video.downloader.freevideodownloader.R;

/** The prompts' strings under the names the prompts use; each reads the generated R. */
public final class ImageLoader {
    /**
     * Default, link, app, primary and plain prompt texts come first; the names drop the prefs_
     * prefix of the resources.
     */
    public static int defaultPromptTitle = R.string.prefs_default_prompt_title;
    public static int defaultPromptMessage = R.string.prefs_default_prompt_message;
    public static int linkPromptTitle = R.string.prefs_link_prompt_title;
    public static int appPromptMessage = R.string.prefs_app_prompt_message;
    public static int promptPositiveButton = R.string.prefs_prompt_positive;
    public static int primaryPromptTitle = R.string.prefs_primary_prompt_title;
    public static int promptTitle = R.string.prefs_prompt_title;
    public static int promptMessage = R.string.prefs_prompt_message;
    /**
     * First-result and error messages follow.
     */
    public static int firstResultMessage = R.string.prefs_first_result_message;
    public static int resultErrorMessage = R.string.prefs_result_error_message;
    /**
     * The share strings are the chooser title, the dialog title and the shared body text.
     */
    public static int shareChooserTitle = R.string.prefs_share_chooser_title;
    public static int shareDialogTitle = R.string.prefs_share_dialog_title;
    public static int shareText = R.string.prefs_share_text;
}
