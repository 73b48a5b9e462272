package app.ids;

import free.video.downloader.freevideodownloader.R;

/** String ids under the names the code uses; each reads the generated R. */
public final class StringIds {
    public static int message_title = R.string.prefs_message_title;
    public static int message_text = R.string.prefs_message_text;
}
