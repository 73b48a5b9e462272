package res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class LayoutResources {
    public static int permissionDialogLayout = R.layout.dl_dialog_permission;
    public static int guidePageLayout = R.layout.help_guide_page;
    public static int pageLayout = R.layout.help_plain_page;
}
