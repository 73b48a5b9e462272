/*
 * Holds the layout view ids used by the status saver screens (the ss_ ids) and by the video
 * player's overlay, gesture icon and guide images as public static ints, so callers read them here
 * rather than from R. The fields are not final, so any code may reassign them, and later readers
 * then see the new id.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class ViewIds {
    public static int ID_RECYCLER = R.id.ss_recycler;
    public static int ID_EMPTY = R.id.ss_empty;
    public static int ID_TOOLBAR = R.id.ss_toolbar;
    /**
     * The field name says dark background, but the id it holds is the screen's root view, ss_root.
     */
    public static int ID_DARK_BG = R.id.ss_root;
    public static int ID_WHATSAPP = R.id.ss_open_app;
    public static int ID_AD_CONTAINER = R.id.ss_ad_container;
    public static int ID_HELP = R.id.ss_help_banner;
    public static int ID_SAVE = R.id.ss_save;
    public static int ID_SHARE = R.id.ss_share;
    public static int ID_PHOTO = R.id.ss_photo;
    public static int ID_STATUS_THUMB = R.id.ss_status_thumb;
    public static int ID_STATUS_CHECK = R.id.ss_status_check;
    public static int ID_STATUS_VIDEO = R.id.ss_status_video;
    public static int gestureIcon = R.id.player_gesture_icon;
    public static int playerRoot = R.id.player_root;
    public static int firstGuideImage = R.id.player_guide_1;
    public static int secondGuideImage = R.id.player_guide_2;
    public static int thirdGuideImage = R.id.player_guide_3;
    public static int overlayLayout = R.id.player_overlay;
    public static int closeButton = R.id.player_overlay_close;
    public static int controlLayout = R.id.player_overlay_controls;
    public static int videoView = R.id.player_video;
    public static int titleText = R.id.player_title;
}
