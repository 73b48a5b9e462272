package res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class IdResources {
    public static int cancelButton = R.id.dl_cancel_button;
    public static int grantButton = R.id.dl_grant_button;
    public static int messageText = R.id.dl_message_text;
}
