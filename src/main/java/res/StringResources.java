package res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class StringResources {
    public static int permissionDetail = R.string.dl_permission_detail;
}
