/*
 * Holds view ids as static ints, read from the generated R when the class initialises.
 */
package res;

import free.video.downloader.freevideodownloader.R;

/** Resource ids under the names the code uses; each reads the generated R. */
public final class IdResources {
    /**
     * The first three belong to the permission dialog (dl_ ids).
     */
    public static int cancelButton = R.id.dl_cancel_button;
    public static int grantButton = R.id.dl_grant_button;
    public static int messageText = R.id.dl_message_text;
    /**
     * The rest belong to the help pages; dot0 to dot3 are four dot views.
     */
    public static int pageNumber = R.id.help_page_number;
    public static int description = R.id.help_description;
    public static int illustration = R.id.help_illustration;
    public static int dot0 = R.id.help_dot0;
    public static int dot1 = R.id.help_dot1;
    public static int dot2 = R.id.help_dot2;
    public static int dot3 = R.id.help_dot3;
    public static int bottomLayout = R.id.help_bottom_layout;
    public static int previousButton = R.id.help_previous;
    public static int doneLayout = R.id.help_done_layout;
    public static int actionButton = R.id.help_action;
    public static int closeButton = R.id.help_close;
}
