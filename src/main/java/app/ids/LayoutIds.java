package app.ids;

import free.video.downloader.freevideodownloader.R;

/** Layout ids under the names the code uses; each reads the generated R. */
public final class LayoutIds {
    public static int rate_prompt = R.layout.prefs_rate_prompt;
}
