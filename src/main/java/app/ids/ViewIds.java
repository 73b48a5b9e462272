package app.ids;

import free.video.downloader.freevideodownloader.R;

/** View ids under the names the code uses; each reads the generated R. */
public final class ViewIds {
    public static int rate_prompt_message = R.id.prefs_rate_message;
    public static int rate_prompt_positive = R.id.prefs_rate_positive;
    public static int rate_prompt_negative = R.id.prefs_rate_negative;
}
