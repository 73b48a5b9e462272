package shared;

import free.video.downloader.freevideodownloader.R;

/** Strings shared by the prompts, under the names they use; each reads the generated R. */
public final class SharedStrings {
    public static int defaultPromptButton = R.string.prefs_default_prompt_button;
}
