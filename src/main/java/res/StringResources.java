package res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class StringResources {
    public static int permissionDetail = R.string.dl_permission_detail;
    public static int descriptionPage1 = R.string.help_description_1;
    public static int descriptionPage2 = R.string.help_description_2;
    public static int descriptionPage3 = R.string.help_description_3;
    public static int nextText = R.string.help_next;
    public static int finishText = R.string.help_finish;
}
