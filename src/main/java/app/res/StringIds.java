package app.res;

import free.video.downloader.freevideodownloader.R;

/** String ids under the names the code uses; each reads the generated R. */
public final class StringIds {
    public static int rate_title = R.string.browser_rate_title;
    public static int rate_description = R.string.browser_rate_description;
    public static int rate_positive = R.string.browser_rate_positive;
    public static int rate_prompt = R.string.prefs_no_copyright_prompt;
    public static int rate_body = R.string.prefs_rate_body;
}
