package res;

import free.video.downloader.freevideodownloader.R;

/** The prompts' icons under the names the prompts use; each reads the generated R. */
public final class BaseApplication {
    public static int defaultIcon = R.drawable.prefs_ic_prompt_default;
    public static int linkIcon = R.drawable.prefs_ic_prompt_link;
    public static int primaryIcon = R.drawable.prefs_ic_prompt_primary;
    public static int commonPromptIcon = R.drawable.prefs_ic_prompt_common;
}
