/*
 * Layout resource ids in static fields that are not final. The qc_ group is named in camel case
 * and the ss_ group in upper case, and a screen inflates whatever id a field holds at that moment.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class LayoutRes {
    public static int quitCardLayoutLarge = R.layout.qc_activity_quit_card_large;
    public static int quitCardLayoutSmall = R.layout.qc_activity_quit_card_small;
    public static int cleanSelectionLayout = R.layout.qc_activity_clean_selection;
    public static int historyLayout = R.layout.qc_activity_history;
    /**
     * HistoryAdapter inflates this for each history row.
     */
    public static int historyItemLayout = R.layout.qc_item_history;
    public static int videoItemLayout = R.layout.qc_item_video;
    public static int videoDateItemLayout = R.layout.qc_item_video_date;
    public static int LAYOUT_STATUS_SAVER = R.layout.ss_activity_status_saver;
    public static int LAYOUT_STATUS_SAVER_HELP = R.layout.ss_activity_status_help;
    public static int LAYOUT_IMAGE_PREVIEW = R.layout.ss_activity_image_preview;
    public static int LAYOUT_STATUS_ITEM = R.layout.ss_item_status;
}
