package app.res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class ImageLoader {
    public static int cancel = R.string.dl_cancel;
}
