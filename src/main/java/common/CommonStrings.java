package common;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class CommonStrings {
    public static int permissionTextFormat = R.string.dl_permission_text_format;
}
