package app.res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class DrawableIds {
    public static int dialog_background = R.drawable.dl_dialog_background;
    public static int ic_rate = R.drawable.browser_ic_rate;
}
