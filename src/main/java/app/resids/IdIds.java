/*
 * Gives names to Android view and menu-item ids for code that reads them as static ints. A long
 * run of numbered fields holds literal values, each the same as the number in its name. A much
 * larger block of named fields is read from the generated R.id table when the class initializes.
 * That block is grouped by screen: update notification, download list items, browser tabs and auth
 * dialog, download actions and toolbar, history, settings rows, inquiry popup, rating sheet,
 * default-browser prompt and update prompt. The fields are public, static and non-final, and none
 * depends on another. Initialization order inside the class is therefore irrelevant, but a write
 * from any caller is seen by every later reader.
 */
package app.resids;

import free.video.downloader.freevideodownloader.R;

public final class IdIds {
  /**
   * A literal id with no R reference. It keeps this number even if the build assigns different ids
   * to resources, unlike the named fields below.
   */
  public static int id_2131296818 = 2131296818;

  public static int id_2131296677 = 2131296677;

  public static int id_2131296981 = 2131296981;

  public static int id_2131296539 = 2131296539;

  public static int id_2131296699 = 2131296699;

  public static int id_2131296760 = 2131296760;

  public static int id_2131296801 = 2131296801;

  public static int id_2131296325 = 2131296325;

  public static int id_2131296894 = 2131296894;

  public static int id_2131296435 = 2131296435;

  public static int id_2131297106 = 2131297106;

  public static int id_2131297051 = 2131297051;

  public static int id_2131296825 = 2131296825;

  public static int id_2131296782 = 2131296782;

  public static int id_2131296815 = 2131296815;

  public static int id_2131297038 = 2131297038;

  public static int id_2131296819 = 2131296819;

  public static int id_2131296851 = 2131296851;

  public static int id_2131297059 = 2131297059;

  public static int id_2131297045 = 2131297045;

  public static int id_2131297000 = 2131297000;

  public static int id_2131296990 = 2131296990;

  public static int id_2131296910 = 2131296910;

  public static int id_2131297056 = 2131297056;

  public static int id_2131296543 = 2131296543;

  public static int id_2131296945 = 2131296945;

  public static int id_2131296842 = 2131296842;

  public static int id_2131296569 = 2131296569;

  public static int id_2131296869 = 2131296869;

  public static int id_2131296956 = 2131296956;

  public static int id_2131296903 = 2131296903;

  public static int id_2131296776 = 2131296776;

  public static int id_2131296663 = 2131296663;

  public static int id_2131296863 = 2131296863;

  public static int id_2131296730 = 2131296730;

  public static int id_2131296548 = 2131296548;

  public static int id_2131296800 = 2131296800;

  /**
   * The numbered values here are not in numeric order. Nothing in the class relies on their order,
   * because each field is read by name.
   */
  public static int id_2131297037 = 2131297037;

  public static int id_2131297062 = 2131297062;

  public static int id_2131297030 = 2131297030;

  public static int id_2131296456 = 2131296456;

  public static int id_2131296570 = 2131296570;

  public static int id_2131297041 = 2131297041;

  public static int id_2131296692 = 2131296692;

  public static int id_2131297061 = 2131297061;

  public static int id_2131296798 = 2131296798;

  public static int id_2131296816 = 2131296816;

  public static int id_2131296514 = 2131296514;

  public static int id_2131296693 = 2131296693;

  public static int id_2131296490 = 2131296490;

  public static int id_2131296655 = 2131296655;

  public static int id_2131296829 = 2131296829;

  public static int id_2131296812 = 2131296812;

  public static int id_2131296565 = 2131296565;

  public static int id_2131296315 = 2131296315;

  public static int id_2131296442 = 2131296442;

  public static int id_2131296599 = 2131296599;

  public static int id_2131296326 = 2131296326;

  public static int id_2131297080 = 2131297080;

  public static int id_2131296309 = 2131296309;

  public static int id_2131296906 = 2131296906;

  public static int id_2131296709 = 2131296709;

  public static int id_2131296312 = 2131296312;

  public static int id_2131296897 = 2131296897;

  public static int id_2131296545 = 2131296545;

  public static int id_2131296773 = 2131296773;

  public static int id_2131296884 = 2131296884;

  public static int id_2131296820 = 2131296820;

  public static int id_2131296901 = 2131296901;

  public static int id_2131296904 = 2131296904;

  public static int id_2131297129 = 2131297129;

  public static int id_2131296688 = 2131296688;

  public static int id_2131296528 = 2131296528;

  public static int id_2131296568 = 2131296568;

  public static int id_2131297071 = 2131297071;

  public static int id_2131296549 = 2131296549;

  public static int id_2131296799 = 2131296799;

  public static int id_2131297029 = 2131297029;

  public static int id_2131296662 = 2131296662;

  public static int id_2131297109 = 2131297109;

  public static int id_2131297063 = 2131297063;

  public static int id_2131296826 = 2131296826;

  public static int id_2131296698 = 2131296698;

  public static int id_2131296642 = 2131296642;

  public static int id_2131297035 = 2131297035;

  public static int id_2131296314 = 2131296314;

  public static int id_2131297118 = 2131297118;

  public static int id_2131297025 = 2131297025;

  public static int id_2131296844 = 2131296844;

  public static int id_2131296566 = 2131296566;

  public static int id_2131296653 = 2131296653;

  public static int id_2131296540 = 2131296540;

  public static int id_2131297066 = 2131297066;

  public static int id_2131296664 = 2131296664;

  public static int id_2131296306 = 2131296306;

  public static int id_2131296564 = 2131296564;

  public static int id_2131296953 = 2131296953;

  public static int id_2131296621 = 2131296621;

  public static int id_2131297026 = 2131297026;

  public static int id_2131296560 = 2131296560;

  public static int id_2131296577 = 2131296577;

  public static int id_2131297023 = 2131297023;

  public static int id_2131296600 = 2131296600;

  public static int id_2131296609 = 2131296609;

  public static int id_2131296975 = 2131296975;

  public static int id_2131296836 = 2131296836;

  public static int id_2131296605 = 2131296605;

  public static int id_2131296298 = 2131296298;

  public static int id_2131297069 = 2131297069;

  public static int id_2131296865 = 2131296865;

  public static int id_2131296542 = 2131296542;

  public static int id_2131296428 = 2131296428;

  public static int id_2131296327 = 2131296327;

  public static int id_2131296912 = 2131296912;

  public static int id_2131296515 = 2131296515;

  public static int id_2131297054 = 2131297054;

  public static int id_2131297108 = 2131297108;

  public static int id_2131297027 = 2131297027;

  public static int id_2131296980 = 2131296980;

  public static int id_2131296902 = 2131296902;

  public static int id_2131296625 = 2131296625;

  public static int id_2131296679 = 2131296679;

  public static int id_2131296914 = 2131296914;

  public static int id_2131296843 = 2131296843;

  public static int id_2131296591 = 2131296591;

  public static int id_2131296536 = 2131296536;

  public static int id_2131296524 = 2131296524;

  public static int id_2131296898 = 2131296898;

  public static int id_2131296434 = 2131296434;

  /**
   * Every numbered field is independent, so adding or removing one here has no effect on the
   * others or on the R-backed block.
   */
  public static int id_2131296822 = 2131296822;

  public static int id_2131296652 = 2131296652;

  public static int id_2131296551 = 2131296551;

  public static int id_2131296328 = 2131296328;

  public static int id_2131297107 = 2131297107;

  public static int id_2131297032 = 2131297032;

  public static int id_2131296544 = 2131296544;

  public static int id_2131297076 = 2131297076;

  public static int id_2131296619 = 2131296619;

  public static int id_2131296590 = 2131296590;

  public static int id_2131297067 = 2131297067;

  public static int id_2131296374 = 2131296374;

  public static int id_2131297001 = 2131297001;

  public static int id_2131296641 = 2131296641;

  public static int id_2131296555 = 2131296555;

  public static int id_2131297043 = 2131297043;

  public static int id_2131296686 = 2131296686;

  public static int id_2131296535 = 2131296535;

  public static int id_2131296505 = 2131296505;

  public static int id_2131296811 = 2131296811;

  public static int id_2131297060 = 2131297060;

  public static int id_2131296457 = 2131296457;

  public static int id_2131296735 = 2131296735;

  public static int id_2131296660 = 2131296660;

  public static int id_2131297046 = 2131297046;

  public static int id_2131296758 = 2131296758;

  public static int id_2131296905 = 2131296905;

  public static int id_2131296537 = 2131296537;

  public static int id_2131296909 = 2131296909;

  public static int id_2131296629 = 2131296629;

  public static int id_2131297028 = 2131297028;

  public static int id_2131296647 = 2131296647;

  public static int id_2131296671 = 2131296671;

  public static int id_2131297078 = 2131297078;

  public static int id_2131296883 = 2131296883;

  public static int id_2131296433 = 2131296433;

  public static int id_2131296761 = 2131296761;

  public static int id_2131296489 = 2131296489;

  public static int id_2131297050 = 2131297050;

  public static int id_2131296588 = 2131296588;

  public static int id_2131296310 = 2131296310;

  public static int id_2131296547 = 2131296547;

  public static int id_2131297036 = 2131297036;

  public static int id_2131296821 = 2131296821;

  public static int id_2131296602 = 2131296602;

  public static int id_2131297024 = 2131297024;

  public static int id_2131296911 = 2131296911;

  public static int id_2131297033 = 2131297033;

  public static int id_2131296685 = 2131296685;

  public static int id_2131297085 = 2131297085;

  public static int id_2131297053 = 2131297053;

  public static int id_2131296955 = 2131296955;

  public static int id_2131296666 = 2131296666;

  public static int id_2131296656 = 2131296656;

  public static int id_2131297044 = 2131297044;

  public static int id_2131296950 = 2131296950;

  public static int id_2131296632 = 2131296632;

  public static int id_2131296972 = 2131296972;

  public static int id_2131296297 = 2131296297;

  public static int id_2131296907 = 2131296907;

  public static int id_2131297115 = 2131297115;

  public static int id_2131297075 = 2131297075;

  public static int id_2131297105 = 2131297105;

  public static int id_2131297057 = 2131297057;

  public static int id_2131296587 = 2131296587;

  public static int id_2131296958 = 2131296958;

  public static int id_2131296734 = 2131296734;

  public static int id_2131296908 = 2131296908;

  public static int id_2131296817 = 2131296817;

  public static int id_2131296831 = 2131296831;

  public static int id_2131296913 = 2131296913;

  public static int id_2131296329 = 2131296329;

  public static int id_2131296650 = 2131296650;

  public static int id_2131297064 = 2131297064;

  public static int id_2131296461 = 2131296461;

  public static int id_2131296550 = 2131296550;

  public static int id_2131296429 = 2131296429;

  public static int id_2131296311 = 2131296311;

  public static int id_2131296626 = 2131296626;

  public static int id_2131297102 = 2131297102;

  public static int id_2131296603 = 2131296603;

  public static int id_2131297073 = 2131297073;

  public static int id_2131296496 = 2131296496;

  public static int id_2131296614 = 2131296614;

  public static int id_2131296654 = 2131296654;

  public static int id_2131296775 = 2131296775;

  public static int id_2131297068 = 2131297068;

  public static int id_2131296295 = 2131296295;

  public static int id_2131296716 = 2131296716;

  public static int id_2131296900 = 2131296900;

  public static int id_2131296691 = 2131296691;

  public static int id_2131296777 = 2131296777;

  public static int id_2131296316 = 2131296316;

  public static int id_2131296324 = 2131296324;

  public static int id_2131296954 = 2131296954;

  public static int id_2131296802 = 2131296802;

  public static int id_2131296876 = 2131296876;

  public static int id_2131296993 = 2131296993;

  public static int id_2131297116 = 2131297116;

  public static int id_2131297070 = 2131297070;

  public static int id_2131296530 = 2131296530;

  public static int id_2131297079 = 2131297079;

  public static int id_2131296538 = 2131296538;

  public static int id_2131296922 = 2131296922;

  public static int id_2131297111 = 2131297111;

  public static int id_2131296567 = 2131296567;

  public static int id_2131296893 = 2131296893;

  public static int id_2131296823 = 2131296823;

  public static int id_2131296832 = 2131296832;

  public static int id_2131296589 = 2131296589;

  public static int id_2131296733 = 2131296733;

  public static int id_2131296742 = 2131296742;

  public static int id_2131296583 = 2131296583;

  public static int id_2131296622 = 2131296622;

  public static int id_2131296731 = 2131296731;

  public static int id_2131297031 = 2131297031;

  public static int id_2131296531 = 2131296531;

  public static int id_2131297002 = 2131297002;

  public static int id_2131297074 = 2131297074;

  public static int id_2131296830 = 2131296830;

  public static int id_2131296644 = 2131296644;

  public static int id_2131296546 = 2131296546;

  public static int id_2131296516 = 2131296516;

  public static int id_2131296824 = 2131296824;

  public static int id_2131296736 = 2131296736;

  public static int id_2131297110 = 2131297110;

  public static int id_2131296899 = 2131296899;
    /**
     * From this field onward, every value comes from R.id. These first two name the title and body
     * views of the update notification layout.
     */
    public static int titleView = R.id.prefs_update_title;
    public static int contentView = R.id.prefs_update_content;
    /**
     * These views belong to a download row: speed, finish hint, icon, time, title, size and status
     * text. Each is a separate id, so a lookup with the wrong field finds a different view or none
     * at all.
     */
    public static int extra_speed_text = R.id.dl_extra_speed_text;
    public static int finished_hint_text = R.id.dl_finished_hint_text;
    public static int finished_icon = R.id.dl_finished_icon;
    public static int finished_time_text = R.id.dl_finished_time_text;
    public static int finished_title_text = R.id.dl_finished_title_text;
    /**
     * The alternate set runs from 1 to 6, while the default set below stops at 4. A loop shared
     * between the two sets cannot use one bound for both. Each set also has its own group id.
     */
    public static int progress_alternate_1 = R.id.dl_progress_alternate_1;
    public static int progress_alternate_2 = R.id.dl_progress_alternate_2;
    public static int progress_alternate_3 = R.id.dl_progress_alternate_3;
    public static int progress_alternate_4 = R.id.dl_progress_alternate_4;
    public static int progress_alternate_5 = R.id.dl_progress_alternate_5;
    public static int progress_alternate_6 = R.id.dl_progress_alternate_6;
    public static int progress_default_1 = R.id.dl_progress_default_1;
    public static int progress_default_2 = R.id.dl_progress_default_2;
    public static int progress_default_3 = R.id.dl_progress_default_3;
    public static int progress_default_4 = R.id.dl_progress_default_4;
    public static int progress_group_alternate = R.id.dl_progress_group_alternate;
    /**
     * The two group ids are separate from the numbered progress views. Hiding a group and hiding
     * its members are therefore distinct lookups.
     */
    public static int progress_group_default = R.id.dl_progress_group_default;
    public static int size_text = R.id.dl_size_text;
    public static int status_text = R.id.dl_status_text;
    public static int title_text = R.id.dl_title_text;
    // Browser screen (helper "browser").
    public static int tab_timestamp = R.id.browser_tab_timestamp;
    public static int containerId = R.id.browser_tab_container;
    public static int emptyViewId = R.id.browser_empty_view;
    public static int navBarId = R.id.browser_nav_bar;
    public static int helpBannerId = R.id.browser_help_banner;
    public static int infoButtonId = R.id.browser_info_button;
    public static int linkTextId = R.id.browser_link_text;
    public static int menuGridId = R.id.browser_menu_grid;
    /**
     * These three ids point at the auth dialog's message text and its username and password
     * inputs. They resolve inside the layout that MenuIds.authDialog names.
     */
    public static int message = R.id.browser_auth_message;
    public static int usernameInput = R.id.browser_auth_username;
    public static int passwordInput = R.id.browser_auth_password;
    /**
     * These four generic names point at browser media-item views. Several fields across this class
     * carry title-like names (title, title_text, titleView, titleViewId, titleText), each bound to
     * a different view id. Choosing by name alone can target the wrong view.
     */
    public static int image = R.id.browser_item_image;
    public static int title = R.id.browser_item_title;
    public static int badge = R.id.browser_item_badge;
    public static int imageFrame = R.id.browser_item_image_frame;
    /**
     * These are the three views of a search-suggestion row. The row layout itself is
     * MenuIds.SUGGESTION_ITEM, and the icons for row types are the TYPE_ fields in DimenIds.
     */
    public static int SUGGESTION_TITLE = R.id.browser_suggestion_title;
    public static int SUGGESTION_URL = R.id.browser_suggestion_url;
    public static int SUGGESTION_ICON = R.id.browser_suggestion_icon;
    /**
     * Download action ids, from convert to wallpaper. Each is a distinct R.id, so code that tells
     * actions apart can compare the chosen item's id against these fields one by one.
     */
    public static int action_convert = R.id.dl_action_convert;
    public static int action_delete = R.id.dl_action_delete;
    public static int action_open_url = R.id.dl_action_open_url;
    public static int action_path = R.id.dl_action_path;
    public static int action_rename = R.id.dl_action_rename;
    public static int action_share = R.id.dl_action_share;
    public static int action_wallpaper = R.id.dl_action_wallpaper;
    public static int background_layout = R.id.dl_background_layout;
    public static int bottom_navigation = R.id.dl_bottom_navigation;
    public static int check_box = R.id.dl_check_box;
    /**
     * Mixed naming styles in this block (deleteButton, duration_text, help_button) do not signal
     * different resource kinds; every field here is still an R.id value.
     */
    public static int deleteButton = R.id.dl_delete_button;
    public static int duration_text = R.id.dl_duration_text;
    /**
     * This empty_image is a view id. DimenIds has a field of the same name holding a drawable id,
     * so the class qualifier decides which one a caller gets.
     */
    public static int empty_image = R.id.dl_empty_image;
    public static int empty_view = R.id.dl_empty_view;
    public static int files_root = R.id.dl_files_root;
    public static int help_button = R.id.dl_help_button;
    public static int icon = R.id.dl_icon;
    public static int itemViewId = R.id.dl_item_view_id;
    public static int item_layout = R.id.dl_item_layout;
    public static int list_view = R.id.dl_list_view;
    public static int menu_anchor = R.id.dl_menu_anchor;
    /**
     * These three menu-item ids name the first, second and third tab entries of the download
     * screen's navigation.
     */
    public static int menu_item_first_tab = R.id.dl_menu_item_first_tab;
    public static int menu_item_second_tab = R.id.dl_menu_item_second_tab;
    public static int menu_item_third_tab = R.id.dl_menu_item_third_tab;
    public static int name_text = R.id.dl_name_text;
    public static int no_network_layout = R.id.dl_no_network_layout;
    public static int openButton = R.id.dl_open_button;
    /**
     * progressBar0 through progressBar5 are six ids numbered from zero. progress_bar below is a
     * seventh, separate id, not one of the numbered set.
     */
    public static int progressBar0 = R.id.dl_progress_bar0;
    public static int progressBar1 = R.id.dl_progress_bar1;
    public static int progressBar2 = R.id.dl_progress_bar2;
    public static int progressBar3 = R.id.dl_progress_bar3;
    public static int progressBar4 = R.id.dl_progress_bar4;
    public static int progressBar5 = R.id.dl_progress_bar5;
    public static int progress_bar = R.id.dl_progress_bar;
    public static int progress_layout = R.id.dl_progress_layout;
    public static int progress_text = R.id.dl_progress_text;
    public static int rootLayout = R.id.dl_root_layout;
    public static int selectCheckBox = R.id.dl_select_check_box;
    /**
     * selectIcon, select_button and selectCheckBox are three distinct views. Toggling selection
     * state through one does not reach the others.
     */
    public static int selectIcon = R.id.dl_select_icon;
    public static int select_button = R.id.dl_select_button;
    public static int sheet_title = R.id.dl_sheet_title;
    public static int sizeView = R.id.dl_size_view;
    public static int speedDeltaView = R.id.dl_speed_delta_view;
    public static int statusIcon = R.id.dl_status_icon;
    public static int statusView = R.id.dl_status_view;
    public static int subtitleViewId = R.id.dl_subtitle_view_id;
    public static int thumbnail = R.id.dl_thumbnail;
    /**
     * thumbnail, thumbnailView and thumbnailViewId are three different view ids, and
     * thumbnail_overlay is a fourth.
     */
    public static int thumbnailView = R.id.dl_thumbnail_view;
    public static int thumbnailViewId = R.id.dl_thumbnail_view_id;
    public static int thumbnail_overlay = R.id.dl_thumbnail_overlay;
    public static int titleViewId = R.id.dl_title_view_id;
    public static int toolbar = R.id.dl_toolbar;
    public static int view_pager = R.id.dl_view_pager;
    /**
     * The history screen block: root view, toolbar, list and empty view. It is followed by the
     * menu-item ids for clearing, downloading, sharing, copying a link and deleting.
     */
    public static int rootView = R.id.prefs_history_root;
    public static int toolbarId = R.id.prefs_history_toolbar;
    public static int listView = R.id.prefs_history_list;
    public static int emptyView = R.id.prefs_history_empty;
    public static int menuClear = R.id.prefs_menu_clear;
    public static int downloadItem = R.id.prefs_menu_download;
    public static int menuShare = R.id.prefs_menu_share;
    public static int menuCopyLink = R.id.prefs_menu_copy_link;
    public static int menuDelete = R.id.prefs_menu_delete;
    /**
     * The settings screen block. Many options come as a row id plus a switch or text id, for
     * example wifiOnlyItem with wifiOnlySwitchItem. The row and its control are separate views.
     */
    public static int rootLayoutId = R.id.prefs_settings_root;
    public static int toolbarItem = R.id.prefs_settings_toolbar;
    public static int removeAdItem = R.id.prefs_remove_ad;
    public static int storagePermissionRowItem = R.id.prefs_storage_row;
    public static int downloadLocationItem = R.id.prefs_download_location;
    public static int downloadLocationTextItem = R.id.prefs_download_location_text;
    public static int wifiOnlyItem = R.id.prefs_wifi_only;
    public static int wifiOnlySwitchItem = R.id.prefs_wifi_only_switch;
    public static int adBlockItem = R.id.prefs_ad_block;
    /**
     * The ad-block option has three ids: its row, its switch and a separate status view.
     */
    public static int adBlockSwitchItem = R.id.prefs_ad_block_switch;
    public static int adBlockStatusItem = R.id.prefs_ad_block_status;
    public static int savePasswordItem = R.id.prefs_save_password;
    public static int savePasswordSwitchItem = R.id.prefs_save_password_switch;
    public static int searchEngineItem = R.id.prefs_search_engine;
    public static int searchEngineTextItem = R.id.prefs_search_engine_text;
    public static int clearCacheItem = R.id.prefs_clear_cache;
    public static int clearHistoryItem = R.id.prefs_clear_history;
    public static int clearCookiesItem = R.id.prefs_clear_cookies;
    public static int languageItem = R.id.prefs_language;
    public static int cacheSizeItem = R.id.prefs_language_text;
    /**
     * Sync to gallery follows the same pattern as ad block: row, switch and a status view.
     */
    public static int syncToGalleryItem = R.id.prefs_sync_gallery;
    public static int syncToGallerySwitchItem = R.id.prefs_sync_gallery_switch;
    public static int syncStatusItem = R.id.prefs_sync_status;
    public static int howToDownloadItem = R.id.prefs_how_to_download;
    public static int feedbackItem = R.id.prefs_feedback;
    public static int privacyPolicyItem = R.id.prefs_privacy_policy;
    /**
     * The update entry has both a container id and its own row id. They are separate views, so
     * showing or hiding the container is a different lookup from the row.
     */
    public static int updateContainerItem = R.id.prefs_update_container;
    public static int updateItem = R.id.prefs_update;
    public static int versionItem = R.id.prefs_version;
    /**
     * The inquiry popup block. Its enable, dismiss, confirm-danger and screenshots-danger groups
     * each have their own id, and the two text views at the end sit beside the confirm groups.
     */
    public static int description = R.id.prefs_inquiry_description;
    public static int container = R.id.prefs_inquiry_container;
    public static int banner_view = R.id.prefs_inquiry_banner;
    public static int enable_group = R.id.prefs_inquiry_enable_group;
    public static int dismiss_group = R.id.prefs_inquiry_dismiss_group;
    public static int confirm_danger_group = R.id.prefs_inquiry_confirm_danger_group;
    public static int screenshots_danger_group = R.id.prefs_inquiry_screenshots_danger_group;
    public static int confirm_enable_group_tv = R.id.prefs_inquiry_confirm_enable_tv;
    public static int confirm_danger_group_tv = R.id.prefs_inquiry_confirm_danger_tv;
    /**
     * help_root is the only field in this block whose R name has no screen prefix, but it is still
     * read from R.id like the rest.
     */
    public static int help_root = R.id.help_root;
    /**
     * The rate sheet's positive and negative buttons, followed by the default-browser prompt's
     * text, confirm and later buttons.
     */
    public static int positive = R.id.prefs_rate_sheet_positive;
    public static int negative = R.id.prefs_rate_sheet_negative;
    public static int promptText = R.id.prefs_browser_prompt_text;
    public static int confirmButton = R.id.prefs_browser_prompt_confirm;
    public static int laterButton = R.id.prefs_browser_prompt_later;
    /**
     * The update prompt block: animation view, title and subtitle texts, update and dismiss
     * buttons, and a pulse view. The layout is MenuIds.updateTheme, and the animation resource is
     * StringIds.updateAnimation.
     */
    public static int lottieView = R.id.prefs_update_lottie;
    public static int titleText = R.id.prefs_update_prompt_title;
    public static int subtitleText = R.id.prefs_update_prompt_subtitle;
    public static int updateButton = R.id.prefs_update_button;
    public static int dismissButton = R.id.prefs_update_dismiss;
    public static int pulseView = R.id.prefs_update_pulse;
}
