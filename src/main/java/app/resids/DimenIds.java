/*
 * Collects resource ids under field names for callers that read plain static ints. The long
 * numbered run holds literal values, each the same as the number in its field name. The named
 * fields after it come from the generated R class when this class initializes. They cover
 * drawables for download status icons, progress segments and browser suggestion rows, plus several
 * R.integer entries for ad counts and sizes. Every field is public and non-final, so a write
 * anywhere replaces the value for all later readers.
 */
package app.resids;

import free.video.downloader.freevideodownloader.R;

public final class DimenIds {
  /**
   * This value is fixed in source with no R reference. If resource ids are reassigned in a later
   * build, it keeps its number while the R-backed fields further down change.
   */
  public static int dimen_2131165582 = 2131165582;

  public static int dimen_2131165468 = 2131165468;

  public static int dimen_2131165508 = 2131165508;

  public static int dimen_2131165602 = 2131165602;

  public static int dimen_2131165679 = 2131165679;

  public static int dimen_2131165510 = 2131165510;

  public static int dimen_2131165527 = 2131165527;

  public static int dimen_2131165514 = 2131165514;

  public static int dimen_2131165462 = 2131165462;

  public static int dimen_2131165509 = 2131165509;

  public static int dimen_2131165469 = 2131165469;

  public static int dimen_2131165456 = 2131165456;

  public static int dimen_2131165459 = 2131165459;

  public static int dimen_2131165614 = 2131165614;

  public static int dimen_2131165555 = 2131165555;

  public static int dimen_2131165680 = 2131165680;

  public static int dimen_2131165460 = 2131165460;

  public static int dimen_2131165584 = 2131165584;

  public static int dimen_2131165450 = 2131165450;

  public static int dimen_2131165719 = 2131165719;

  public static int dimen_2131165684 = 2131165684;

  public static int dimen_2131165449 = 2131165449;

  public static int dimen_2131165589 = 2131165589;

  public static int dimen_2131165488 = 2131165488;

  public static int dimen_2131165473 = 2131165473;

  public static int dimen_2131165531 = 2131165531;

  public static int dimen_2131165564 = 2131165564;

  public static int dimen_2131165552 = 2131165552;

  public static int dimen_2131165504 = 2131165504;

  public static int dimen_2131165682 = 2131165682;

  public static int dimen_2131165476 = 2131165476;

  public static int dimen_2131165604 = 2131165604;

  public static int dimen_2131165487 = 2131165487;

  public static int dimen_2131165683 = 2131165683;

  public static int dimen_2131165563 = 2131165563;

  public static int dimen_2131165523 = 2131165523;

  public static int dimen_2131165511 = 2131165511;

  public static int dimen_2131165570 = 2131165570;

  public static int dimen_2131165502 = 2131165502;

  public static int dimen_2131165513 = 2131165513;

  public static int dimen_2131165457 = 2131165457;

  public static int dimen_2131165652 = 2131165652;

  public static int dimen_2131165372 = 2131165372;

  public static int dimen_2131165486 = 2131165486;

  public static int dimen_2131165512 = 2131165512;

  public static int dimen_2131165681 = 2131165681;

  public static int dimen_2131165496 = 2131165496;

  public static int dimen_2131165458 = 2131165458;

  public static int dimen_2131165519 = 2131165519;

  public static int dimen_2131165371 = 2131165371;

  public static int dimen_2131165464 = 2131165464;

  public static int dimen_2131165465 = 2131165465;

  public static int dimen_2131165556 = 2131165556;

  public static int dimen_2131165575 = 2131165575;

  public static int dimen_2131165558 = 2131165558;

  public static int dimen_2131165651 = 2131165651;

  public static int dimen_2131165538 = 2131165538;
    /**
     * From here on, each field is read from R during class initialization. In spite of the class
     * name, these are drawable and integer ids, not dimension ids.
     */
    public static int groupKey = R.drawable.prefs_ic_update;
    public static int ic_finished_2 = R.drawable.dl_ic_finished_video;
    public static int ic_finished_3 = R.drawable.dl_ic_finished_image;
    public static int ic_finished_4 = R.drawable.dl_ic_finished_audio;
    public static int ic_finished_5 = R.drawable.dl_ic_finished_file;
    /**
     * ic_finished_5, ic_finished_6 and this field all point at the same file drawable. They are
     * separate copies, so reassigning one leaves the other two unchanged.
     */
    public static int ic_finished_6 = R.drawable.dl_ic_finished_file;
    public static int ic_finished_7 = R.drawable.dl_ic_finished_file;
    /**
     * The fallback shares its drawable with ic_finished_2, the finished video icon. Callers that
     * land on the default therefore show the same picture as the video case.
     */
    public static int ic_finished_default = R.drawable.dl_ic_finished_video;
    // Suggestion row types; each is the row's icon.
    public static int TYPE_WEBSITE = R.drawable.browser_ic_suggest_website;
    public static int TYPE_SEARCH = R.drawable.browser_ic_suggest_search;
    public static int TYPE_DEFAULT = R.drawable.browser_ic_suggest_history;
    // Browser screen (helper "browser").
    public static int navBarBackground = R.drawable.browser_nav_bar_bg;
    public static int secondaryItemId = R.drawable.browser_ic_site;
    /**
     * Although it sits among the browser drawables, this field holds an R.integer id. It has to be
     * resolved as an integer resource; treating it as a drawable would look up the wrong kind of
     * resource.
     */
    public static int adSlotId = R.integer.browser_reward_ad_count;
    public static int empty_image = R.drawable.dl_empty_image;
    public static int ic_close = R.drawable.dl_ic_close;
    public static int ic_delete = R.drawable.dl_ic_delete;
    public static int ic_feedback = R.drawable.dl_ic_feedback;
    public static int ic_more = R.drawable.dl_ic_more;
    public static int ic_select_all = R.drawable.dl_ic_select_all;
    /**
     * Each status icon field maps to its own drawable. Swapping two fields shows the wrong state's
     * icon rather than raising any error.
     */
    public static int iconBlocked = R.drawable.dl_icon_blocked;
    public static int iconCompleted = R.drawable.dl_icon_completed;
    public static int iconDefault = R.drawable.dl_icon_default;
    public static int iconDownloading = R.drawable.dl_icon_downloading;
    public static int iconPaused = R.drawable.dl_icon_paused;
    public static int iconPending = R.drawable.dl_icon_pending;
    public static int iconRetrying = R.drawable.dl_icon_retrying;
    public static int iconStatusWarn = R.drawable.dl_icon_status_warn;
    public static int iconStopped = R.drawable.dl_icon_stopped;
    public static int iconSuccess = R.drawable.dl_icon_success;
    public static int placeholder = R.drawable.dl_placeholder;
    /**
     * The progress drawables come in two sets of three, active and idle, each with a plain, a main
     * and a last variant.
     */
    public static int progressActive = R.drawable.dl_progress_active;
    public static int progressActiveLast = R.drawable.dl_progress_active_last;
    public static int progressActiveMain = R.drawable.dl_progress_active_main;
    public static int progressIdle = R.drawable.dl_progress_idle;
    public static int progressIdleLast = R.drawable.dl_progress_idle_last;
    public static int progressIdleMain = R.drawable.dl_progress_idle_main;
    public static int selectedBackground = R.drawable.dl_selected_background;

  /**
   * These four fields hold R.integer ids, not drawables. nativeAdSlot at the end of the class
   * repeats the native_ad_dimen id used by nativeAdDimen.
   */
  public static int AD_COUNT = R.integer.ad_count;

  public static int AD_DIMEN = R.integer.ad_dimen;

  public static int nativeAdDimen = R.integer.native_ad_dimen;

  public static int adSize = R.integer.ad_size;
    public static int ic_resume_download = R.drawable.prefs_ic_resume_download;
    public static int ic_start_play = R.drawable.prefs_ic_start_play;
    public static int ic_continue_play = R.drawable.prefs_ic_continue_play;
    public static int ic_continue_browse = R.drawable.prefs_ic_continue_browse;
    public static int bg_popup_alternate = R.drawable.prefs_bg_popup_alternate;
    /**
     * This is a second field for the native_ad_dimen integer. It is an independent copy of
     * nativeAdDimen, so reassigning either one does not change the other.
     */
    public static int nativeAdSlot = R.integer.native_ad_dimen;
}
