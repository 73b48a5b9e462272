package app.res;

import free.video.downloader.freevideodownloader.R;

/** Integer resource ids under the names the code uses; each reads the generated R. */
public final class IntegerIds {
    public static int EXPIRY_TIME = R.integer.expiry_time;
}
