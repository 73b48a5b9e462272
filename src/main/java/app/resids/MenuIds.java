/*
 * Despite its name, this class supplies layout, string and integer resource ids as well as literal
 * numbered values. The numbered fields are fixed in source. The named ones are read from R when
 * the class initializes, covering notification layouts, browser layouts and messages, download
 * list layouts, ad type integers and the settings, popup and prompt layouts. Every field is a
 * public non-final static, so a write from any caller replaces the value for all later readers.
 */
package app.resids;

import free.video.downloader.freevideodownloader.R;

public final class MenuIds {
  /**
   * A literal value with no R reference. It does not follow R if the build renumbers resources.
   */
  public static int menu_2131493021 = 2131493021;

  public static int menu_2131492924 = 2131492924;

  public static int menu_2131492962 = 2131492962;

  public static int menu_2131493040 = 2131493040;

  public static int menu_2131493059 = 2131493059;

  public static int menu_2131492965 = 2131492965;

  public static int menu_2131492976 = 2131492976;

  public static int menu_2131492972 = 2131492972;

  public static int menu_2131492911 = 2131492911;

  public static int menu_2131492964 = 2131492964;

  public static int menu_2131492925 = 2131492925;

  public static int menu_2131492896 = 2131492896;

  public static int menu_2131492901 = 2131492901;

  public static int menu_2131493056 = 2131493056;

  public static int menu_2131492982 = 2131492982;

  public static int menu_2131493062 = 2131493062;

  public static int menu_2131492902 = 2131492902;

  public static int menu_2131493033 = 2131493033;

  public static int menu_2131492895 = 2131492895;

  public static int menu_2131493066 = 2131493066;

  public static int menu_2131492894 = 2131492894;

  public static int menu_2131493035 = 2131493035;

  public static int menu_2131492953 = 2131492953;

  public static int menu_2131492949 = 2131492949;

  public static int menu_2131492978 = 2131492978;

  public static int menu_2131492993 = 2131492993;

  public static int menu_2131492981 = 2131492981;

  public static int menu_2131492961 = 2131492961;

  public static int menu_2131493064 = 2131493064;

  public static int menu_2131492950 = 2131492950;

  public static int menu_2131493045 = 2131493045;

  public static int menu_2131492952 = 2131492952;

  public static int menu_2131493065 = 2131493065;

  public static int menu_2131492992 = 2131492992;

  public static int menu_2131492974 = 2131492974;

  public static int menu_2131492966 = 2131492966;

  public static int menu_2131493014 = 2131493014;

  public static int menu_2131492955 = 2131492955;

  public static int menu_2131492971 = 2131492971;

  public static int menu_2131492897 = 2131492897;

  public static int menu_2131493058 = 2131493058;

  public static int menu_2131492893 = 2131492893;

  public static int menu_2131492951 = 2131492951;

  public static int menu_2131492967 = 2131492967;

  public static int menu_2131493063 = 2131493063;

  public static int menu_2131492954 = 2131492954;

  public static int menu_2131492898 = 2131492898;

  public static int menu_2131492973 = 2131492973;

  public static int menu_2131492892 = 2131492892;

  public static int menu_2131492915 = 2131492915;

  public static int menu_2131492919 = 2131492919;

  public static int menu_2131492983 = 2131492983;

  public static int menu_2131493017 = 2131493017;

  public static int menu_2131492984 = 2131492984;

  public static int menu_2131493057 = 2131493057;

  public static int menu_2131492979 = 2131492979;
    /**
     * The first R-backed fields are notification layouts: one for the update notice, and two for
     * finished and in-progress downloads.
     */
    public static int notificationLayout = R.layout.prefs_update_notification;
    public static int notification_finished = R.layout.dl_notification_finished;
    public static int notification_progress = R.layout.dl_notification_progress;
    // Browser screen (helper "browser").
    public static int menuId = R.layout.browser_tab;
    /**
     * These two fields hold string ids in a block that is otherwise layouts. They must be resolved
     * as strings.
     */
    public static int messageOkId = R.string.browser_message_ok;
    public static int messageFailId = R.string.browser_message_fail;
    public static int authDialog = R.layout.browser_auth_dialog;
    public static int videoProgress = R.layout.browser_video_progress;
    public static int mediaItem = R.layout.browser_media_item;
    public static int SUGGESTION_ITEM = R.layout.browser_suggestion_item;
    /**
     * These three layouts are for the download list screen: the records fragment, a download row
     * and a thumbnail row.
     */
    public static int fragment_records = R.layout.dl_fragment_records;
    public static int itemLayout = R.layout.dl_item_download;
    public static int thumbnailItemLayout = R.layout.dl_item_thumbnail;

  /**
   * The four ad type fields are R.integer ids. The type value itself comes from reading the
   * integer resource, not from these fields.
   */
  public static int AD_TYPE_A = R.integer.ad_type_a;

  public static int AD_TYPE_B = R.integer.ad_type_b;

  public static int TYPE_PRIMARY = R.integer.ad_type_primary;

  public static int TYPE_SECONDARY = R.integer.ad_type_secondary;
    /**
     * These are the settings, inquiry popup, ad loading and rate sheet layouts.
     */
    public static int settingsLayout = R.layout.prefs_activity_settings;
    public static int inquiry_popup = R.layout.prefs_inquiry_popup;
    public static int adLoadingLayout = R.layout.prefs_ad_loading;
    public static int rate_sheet = R.layout.prefs_rate_sheet;
    /**
     * dialogTheme and updateTheme resolve to layout resources, for the default-browser prompt and
     * the update prompt respectively.
     */
    public static int dialogTheme = R.layout.prefs_default_browser_prompt;
    public static int updateTheme = R.layout.prefs_update_prompt;
}
