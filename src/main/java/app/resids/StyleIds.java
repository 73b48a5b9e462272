/*
 * Pairs a long run of literal numbered ids with a block of named fields read from R.string when
 * the class initializes. The named strings cover the update notification, download status and list
 * screens, and the browser resubmit and login dialogs. They also cover purchase results and the
 * settings screen's labels, confirmations and toasts. The fields are public non-final statics with
 * no dependencies between them. Initialization order inside the class does not matter, but a write
 * from any caller replaces the value everywhere.
 */
package app.resids;

import free.video.downloader.freevideodownloader.R;

public final class StyleIds {
  /**
   * A literal id fixed in source. It keeps this value even if R ids shift between builds, unlike
   * the string fields below.
   */
  public static int style_2131690105 = 2131690105;

  public static int style_2131689639 = 2131689639;

  public static int style_2131689533 = 2131689533;

  public static int style_2131689602 = 2131689602;

  public static int style_2131689646 = 2131689646;

  public static int style_2131689744 = 2131689744;

  public static int style_2131689956 = 2131689956;

  public static int style_2131689690 = 2131689690;

  public static int style_2131689605 = 2131689605;

  public static int style_2131689749 = 2131689749;

  public static int style_2131689618 = 2131689618;

  public static int style_2131689609 = 2131689609;

  public static int style_2131689951 = 2131689951;

  public static int style_2131689737 = 2131689737;

  public static int style_2131689525 = 2131689525;

  public static int style_2131689604 = 2131689604;

  public static int style_2131689790 = 2131689790;

  public static int style_2131689555 = 2131689555;

  public static int style_2131689514 = 2131689514;

  public static int style_2131689517 = 2131689517;

  public static int style_2131689675 = 2131689675;

  public static int style_2131689622 = 2131689622;

  public static int style_2131689741 = 2131689741;

  public static int style_2131689696 = 2131689696;

  public static int style_2131689954 = 2131689954;

  public static int style_2131689895 = 2131689895;

  public static int style_2131689518 = 2131689518;

  public static int style_2131689738 = 2131689738;

  public static int style_2131689943 = 2131689943;

  public static int style_2131689642 = 2131689642;

  public static int style_2131689958 = 2131689958;

  public static int style_2131689513 = 2131689513;

  public static int style_2131689723 = 2131689723;

  public static int style_2131689848 = 2131689848;

  public static int style_2131689721 = 2131689721;

  public static int style_2131689750 = 2131689750;

  public static int style_2131689799 = 2131689799;

  /**
   * The numbered values are not sorted, so finding a field by its value means scanning the whole
   * run.
   */
  public static int style_2131689832 = 2131689832;

  public static int style_2131689821 = 2131689821;

  public static int style_2131689508 = 2131689508;

  public static int style_2131689645 = 2131689645;

  public static int style_2131689596 = 2131689596;

  public static int style_2131689568 = 2131689568;

  public static int style_2131689619 = 2131689619;

  public static int style_2131689850 = 2131689850;

  public static int style_2131690108 = 2131690108;

  public static int style_2131689784 = 2131689784;

  public static int style_2131689627 = 2131689627;

  public static int style_2131689621 = 2131689621;

  public static int style_2131689601 = 2131689601;

  public static int style_2131689936 = 2131689936;

  public static int style_2131689705 = 2131689705;

  public static int style_2131689571 = 2131689571;

  public static int style_2131689663 = 2131689663;

  public static int style_2131689845 = 2131689845;

  public static int style_2131689768 = 2131689768;

  public static int style_2131689595 = 2131689595;

  public static int style_2131689876 = 2131689876;

  public static int style_2131689717 = 2131689717;

  public static int style_2131690111 = 2131690111;

  public static int style_2131689625 = 2131689625;

  public static int style_2131689616 = 2131689616;

  public static int style_2131689606 = 2131689606;

  public static int style_2131689953 = 2131689953;

  public static int style_2131689628 = 2131689628;

  public static int style_2131689867 = 2131689867;

  public static int style_2131689903 = 2131689903;

  public static int style_2131690099 = 2131690099;

  public static int style_2131689600 = 2131689600;

  public static int style_2131689608 = 2131689608;

  public static int style_2131689753 = 2131689753;

  public static int style_2131689515 = 2131689515;

  public static int style_2131689685 = 2131689685;

  public static int style_2131689808 = 2131689808;

  public static int style_2131690109 = 2131690109;

  public static int style_2131689959 = 2131689959;

  public static int style_2131689952 = 2131689952;

  public static int style_2131689870 = 2131689870;

  public static int style_2131689504 = 2131689504;

  public static int style_2131689752 = 2131689752;

  public static int style_2131689572 = 2131689572;

  public static int style_2131689906 = 2131689906;

  /**
   * Adding or removing a numbered field here affects nothing else in the class, since no other
   * field reads it.
   */
  public static int style_2131689607 = 2131689607;

  public static int style_2131689698 = 2131689698;

  public static int style_2131689599 = 2131689599;

  public static int style_2131689516 = 2131689516;

  public static int style_2131689854 = 2131689854;

  public static int style_2131689820 = 2131689820;

  public static int style_2131689613 = 2131689613;

  public static int style_2131689837 = 2131689837;

  public static int style_2131689950 = 2131689950;

  public static int style_2131689503 = 2131689503;

  public static int style_2131689528 = 2131689528;

  public static int style_2131689529 = 2131689529;

  public static int style_2131689623 = 2131689623;

  public static int style_2131689633 = 2131689633;

  public static int style_2131689739 = 2131689739;

  public static int style_2131689766 = 2131689766;

  public static int style_2131689751 = 2131689751;

  public static int style_2131689849 = 2131689849;

  public static int style_2131689624 = 2131689624;

  public static int style_2131689900 = 2131689900;

  public static int style_2131689677 = 2131689677;

  public static int style_2131689620 = 2131689620;
    /**
     * Every field from here on is an R.string id, despite the class name. This titleText is a
     * string id, while IdIds.titleText is a view id, so the two are not interchangeable.
     */
    public static int titleText = R.string.prefs_update_notification_heading;
    public static int contentText = R.string.prefs_update_notification_content;
    public static int notificationTitle = R.string.prefs_update_notification_title;
    /**
     * These are the download notification and status strings. The status entries here use
     * snake_case names; a second set with camelCase names appears further down.
     */
    public static int download_complete_text = R.string.dl_download_complete_text;
    public static int finished_hint = R.string.dl_finished_hint;
    public static int finished_title = R.string.dl_finished_title;
    public static int notification_channel_name = R.string.dl_notification_channel_name;
    public static int status_connecting = R.string.dl_status_connecting;
    public static int status_error = R.string.dl_status_error;
    public static int status_paused = R.string.dl_status_paused;
    /**
     * status_pending and status_retrying point at the same strings as statusPending and
     * statusRetrying below. Each pair is two independent copies of one id.
     */
    public static int status_pending = R.string.dl_status_pending;
    public static int status_retrying = R.string.dl_status_retrying;
    // Browser screen (helper "browser").
    public static int resubmitTitle = R.string.browser_resubmit_title;
    public static int resubmitMessage = R.string.browser_resubmit_message;
    public static int resubmitConfirm = R.string.browser_resubmit_confirm;
    public static int resubmitDecline = R.string.browser_resubmit_decline;
    public static int authMessage = R.string.browser_auth_message;
    public static int loginLabel = R.string.browser_login;
    public static int cancelLabel = R.string.browser_cancel;
    /**
     * CLIPBOARD_TITLE is the only browser string here written in upper case. It is still an
     * ordinary R.string id.
     */
    public static int CLIPBOARD_TITLE = R.string.browser_clipboard_title;
    /**
     * These are the download list screen's action labels, buttons, titles and messages. Each
     * resolves to its own string resource.
     */
    public static int action_move = R.string.dl_action_move;
    public static int action_select = R.string.dl_action_select;
    public static int action_send = R.string.dl_action_send;
    public static int alreadySaved = R.string.dl_already_saved;
    public static int btnCancel = R.string.dl_btn_cancel;
    public static int btnDelete = R.string.dl_btn_delete;
    public static int delete = R.string.dl_delete;
    public static int files_title = R.string.dl_files_title;
    public static int labelSettings = R.string.dl_label_settings;
    public static int labelWifi = R.string.dl_label_wifi;
    public static int msgConfirmDelete = R.string.dl_msg_confirm_delete;
    public static int msgOpened = R.string.dl_msg_opened;
    public static int msgTooLarge = R.string.dl_msg_too_large;
    public static int select_all = R.string.dl_select_all;
    /**
     * The string behind selected_count is not shown here. Whether it takes a number as a format
     * argument depends on that resource, not on this field.
     */
    public static int selected_count = R.string.dl_selected_count;
    /**
     * statusPending and statusRetrying repeat the ids held by status_pending and status_retrying
     * above. Reassigning one of a pair leaves the other unchanged.
     */
    public static int statusFailed = R.string.dl_status_failed;
    public static int statusPending = R.string.dl_status_pending;
    public static int statusQueued = R.string.dl_status_queued;
    public static int statusRetrying = R.string.dl_status_retrying;
    public static int titleError = R.string.dl_title_error;
    /**
     * The purchase result strings: a success message, plus an error title and message with an OK
     * label.
     */
    public static int PURCHASE_SUCCESS_MSG = R.string.prefs_purchase_success;
    public static int ERROR_TITLE = R.string.prefs_purchase_error_title;
    public static int ERROR_MESSAGE = R.string.prefs_purchase_error_message;
    public static int OK_BUTTON = R.string.prefs_ok;
    /**
     * enabledText and disabledText form a pair, so a toggle's label can be chosen between the two.
     */
    public static int enabledText = R.string.prefs_enabled;
    public static int disabledText = R.string.prefs_disabled;
    public static int searchEngineLabel = R.string.prefs_search_engine;
    public static int searchEngineTitle = R.string.prefs_search_engine_title;
    /**
     * negativeText and cancelText both hold the prefs_cancel id as separate copies. confirmText
     * between them is a different string.
     */
    public static int negativeText = R.string.prefs_cancel;
    public static int confirmText = R.string.prefs_confirm;
    public static int cancelText = R.string.prefs_cancel;
    /**
     * These are the toast texts for clearing cache, history and cookies. The history and cookie
     * clears also have a title and message pair below.
     */
    public static int cacheClearedMsg = R.string.prefs_cache_cleared;
    public static int historyClearedMsg = R.string.prefs_history_cleared;
    public static int cookiesClearedMsg = R.string.prefs_cookies_cleared;
    public static int clearHistoryTitle = R.string.prefs_clear_history;
    public static int clearHistoryMessage = R.string.prefs_clear_history_message;
    public static int clearCookiesTitle = R.string.prefs_clear_cookies;
    public static int clearCookiesMessage = R.string.prefs_clear_cookies_message;
    /**
     * The update title, update-now and later strings. The prompt's message and subtitle come
     * separately at the end of the class.
     */
    public static int update_title = R.string.prefs_update_title;
    public static int update_now = R.string.prefs_update_now;
    public static int later = R.string.prefs_later;
    /**
     * Four inquiry strings whose names match the four ic_ icons of the same actions in DimenIds:
     * resume download, start play, continue play and continue browse.
     */
    public static int inquiry_resume_download = R.string.prefs_inquiry_resume_download;
    public static int inquiry_start_play = R.string.prefs_inquiry_start_play;
    public static int inquiry_continue_play = R.string.prefs_inquiry_continue_play;
    public static int inquiry_continue_browse = R.string.prefs_inquiry_continue_browse;
    /**
     * app_name is read from R.string.app_name, which has no screen prefix. The last three fields
     * are the default-browser prompt message and the update prompt's message and subtitle.
     */
    public static int app_name = R.string.app_name;
    public static int promptMessage = R.string.prefs_browser_prompt_message;
    public static int updateMessage = R.string.prefs_update_message;
    public static int updateSubtitle = R.string.prefs_update_subtitle;
}
