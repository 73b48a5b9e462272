package res;

import free.video.downloader.freevideodownloader.R;

/** Layout ids under the names the prompts use; each reads the generated R. */
public final class LayoutIds {
    public static int promptSheet = R.layout.prefs_prompt_sheet;
    public static int retryDialog = R.layout.prefs_retry_dialog;
    public static int shareDialog = R.layout.prefs_share_dialog;
}
