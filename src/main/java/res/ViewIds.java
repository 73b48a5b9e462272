/*
 * Holds view ids for three layouts: the prompt sheet, the retry dialog and the share dialog.
 */
package res;

import free.video.downloader.freevideodownloader.R;

/** View ids under the names the prompts use; each reads the generated R. */
public final class ViewIds {
    /**
     * Prompt sheet views; ImageLoader.promptTitle is a string id of the same name, not this view
     * id.
     */
    public static int promptIcon = R.id.prefs_prompt_icon;
    public static int promptTitle = R.id.prefs_prompt_title;
    public static int promptMessage = R.id.prefs_prompt_message;
    public static int promptPositiveButton = R.id.prefs_prompt_positive;
    public static int promptCloseButton = R.id.prefs_prompt_close;
    /**
     * Retry dialog views.
     */
    public static int dismissButton = R.id.prefs_retry_dismiss;
    public static int dialogContent = R.id.prefs_retry_content;
    public static int outsideArea = R.id.prefs_retry_outside;
    public static int messageText = R.id.prefs_retry_message;
    /**
     * Share dialog views.
     */
    public static int shareTitle = R.id.prefs_share_title;
    public static int shareButton = R.id.prefs_share_button;
    public static int shareCloseButton = R.id.prefs_share_close;
}
