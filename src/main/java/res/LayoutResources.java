package res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class LayoutResources {
    public static int permissionDialogLayout = R.layout.dl_dialog_permission;
}
