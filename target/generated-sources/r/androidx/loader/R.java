package androidx.loader;

public final class R {
  public static final class attr {
    public static int alpha = 0x7f01017a;
    public static int font = 0x7f010183;
    public static int fontProviderAuthority = 0x7f01017b;
    public static int fontProviderCerts = 0x7f01017e;
    public static int fontProviderFetchStrategy = 0x7f01017f;
    public static int fontProviderFetchTimeout = 0x7f010180;
    public static int fontProviderPackage = 0x7f01017c;
    public static int fontProviderQuery = 0x7f01017d;
    public static int fontStyle = 0x7f010182;
    public static int fontVariationSettings = 0x7f010185;
    public static int fontWeight = 0x7f010184;
    public static int ttcIndex = 0x7f010186;
  }
  public static final class color {
    public static int notification_action_color_filter = 0x7f0c002b;
    public static int notification_icon_bg_color = 0x7f0c002e;
    public static int ripple_material_light = 0x7f0c0065;
    public static int secondary_text_default_material_light = 0x7f0c0067;
  }
  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 0x7f0800e4;
    public static int compat_button_inset_vertical_material = 0x7f0800e5;
    public static int compat_button_padding_horizontal_material = 0x7f0800e6;
    public static int compat_button_padding_vertical_material = 0x7f0800e7;
    public static int compat_control_corner_material = 0x7f0800e8;
    public static int compat_notification_large_icon_max_height = 0x7f0800e9;
    public static int compat_notification_large_icon_max_width = 0x7f0800ea;
    public static int notification_action_icon_size = 0x7f0800eb;
    public static int notification_action_text_size = 0x7f0800ec;
    public static int notification_big_circle_margin = 0x7f0800ed;
    public static int notification_content_margin_start = 0x7f0800e1;
    public static int notification_large_icon_height = 0x7f0800ee;
    public static int notification_large_icon_width = 0x7f0800ef;
    public static int notification_main_column_padding_top = 0x7f0800e2;
    public static int notification_media_narrow_margin = 0x7f0800e3;
    public static int notification_right_icon_size = 0x7f0800f0;
    public static int notification_right_side_padding_top = 0x7f0800e0;
    public static int notification_small_icon_background_padding = 0x7f0800f1;
    public static int notification_small_icon_size_as_large = 0x7f0800f2;
    public static int notification_subtext_size = 0x7f0800f3;
    public static int notification_top_pad = 0x7f0800f4;
    public static int notification_top_pad_large_text = 0x7f0800f5;
  }
  public static final class drawable {
    public static int notification_action_background = 0x7f020074;
    public static int notification_bg = 0x7f020075;
    public static int notification_bg_low = 0x7f020076;
    public static int notification_bg_low_normal = 0x7f020077;
    public static int notification_bg_low_pressed = 0x7f020078;
    public static int notification_bg_normal = 0x7f020079;
    public static int notification_bg_normal_pressed = 0x7f02007a;
    public static int notification_icon_background = 0x7f02007b;
    public static int notification_template_icon_bg = 0x7f020081;
    public static int notification_template_icon_low_bg = 0x7f020082;
    public static int notification_tile_bg = 0x7f02007c;
    public static int notify_panel_notification_icon_bg = 0x7f02007d;
  }
  public static final class id {
    public static int action_container = 0x7f0d0118;
    public static int action_divider = 0x7f0d0123;
    public static int action_image = 0x7f0d0119;
    public static int action_text = 0x7f0d011a;
    public static int actions = 0x7f0d0124;
    public static int async = 0x7f0d009f;
    public static int blocking = 0x7f0d00a0;
    public static int chronometer = 0x7f0d0122;
    public static int forever = 0x7f0d00a1;
    public static int icon = 0x7f0d00c5;
    public static int icon_group = 0x7f0d0125;
    public static int info = 0x7f0d011e;
    public static int italic = 0x7f0d00a2;
    public static int line1 = 0x7f0d0042;
    public static int line3 = 0x7f0d0043;
    public static int normal = 0x7f0d0081;
    public static int notification_background = 0x7f0d0120;
    public static int notification_main_column = 0x7f0d011c;
    public static int notification_main_column_container = 0x7f0d011b;
    public static int right_icon = 0x7f0d011f;
    public static int right_side = 0x7f0d011d;
    public static int tag_transition_group = 0x7f0d004d;
    public static int tag_unhandled_key_event_manager = 0x7f0d004e;
    public static int tag_unhandled_key_listeners = 0x7f0d004f;
    public static int text = 0x7f0d0051;
    public static int text2 = 0x7f0d0052;
    public static int time = 0x7f0d0121;
    public static int title = 0x7f0d0053;
  }
  public static final class integer {
    public static int status_bar_notification_info_maxnum = 0x7f090010;
  }
  public static final class layout {
    public static int notification_action = 0x7f030048;
    public static int notification_action_tombstone = 0x7f030049;
    public static int notification_template_custom_big = 0x7f03004a;
    public static int notification_template_icon_group = 0x7f03004b;
    public static int notification_template_part_chronometer = 0x7f03004c;
    public static int notification_template_part_time = 0x7f03004d;
  }
  public static final class string {
    public static int status_bar_notification_info_overflow = 0x7f0f0038;
  }
  public static final class style {
    public static int TextAppearance_Compat_Notification = 0x7f0a0151;
    public static int TextAppearance_Compat_Notification_Info = 0x7f0a0152;
    public static int TextAppearance_Compat_Notification_Line2 = 0x7f0a0157;
    public static int TextAppearance_Compat_Notification_Time = 0x7f0a0153;
    public static int TextAppearance_Compat_Notification_Title = 0x7f0a0154;
    public static int Widget_Compat_NotificationActionContainer = 0x7f0a0155;
    public static int Widget_Compat_NotificationActionText = 0x7f0a0156;
  }
  public static final class styleable {
    public static int[] ColorStateListItem = new int[] { 0x010101a5, 0x0101031f, 0x7f01017a };
    public static int ColorStateListItem_alpha = 2;
    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_android_color = 0;
    public static int[] FontFamily = new int[] { 0x7f01017b, 0x7f01017c, 0x7f01017d, 0x7f01017e, 0x7f01017f, 0x7f010180, 0x7f010181 };
    public static int FontFamily_fontProviderAuthority = 0;
    public static int FontFamily_fontProviderCerts = 3;
    public static int FontFamily_fontProviderFetchStrategy = 4;
    public static int FontFamily_fontProviderFetchTimeout = 5;
    public static int FontFamily_fontProviderPackage = 1;
    public static int FontFamily_fontProviderQuery = 2;
    public static int[] FontFamilyFont = new int[] { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f010182, 0x7f010183, 0x7f010184, 0x7f010185, 0x7f010186 };
    public static int FontFamilyFont_android_font = 0;
    public static int FontFamilyFont_android_fontStyle = 2;
    public static int FontFamilyFont_android_fontVariationSettings = 4;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_android_ttcIndex = 3;
    public static int FontFamilyFont_font = 6;
    public static int FontFamilyFont_fontStyle = 5;
    public static int FontFamilyFont_fontVariationSettings = 8;
    public static int FontFamilyFont_fontWeight = 7;
    public static int FontFamilyFont_ttcIndex = 9;
    public static int[] GradientColor = new int[] { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
    public static int GradientColor_android_centerColor = 7;
    public static int GradientColor_android_centerX = 3;
    public static int GradientColor_android_centerY = 4;
    public static int GradientColor_android_endColor = 1;
    public static int GradientColor_android_endX = 10;
    public static int GradientColor_android_endY = 11;
    public static int GradientColor_android_gradientRadius = 5;
    public static int GradientColor_android_startColor = 0;
    public static int GradientColor_android_startX = 8;
    public static int GradientColor_android_startY = 9;
    public static int GradientColor_android_tileMode = 6;
    public static int GradientColor_android_type = 2;
    public static int[] GradientColorItem = new int[] { 0x010101a5, 0x01010514 };
    public static int GradientColorItem_android_color = 0;
    public static int GradientColorItem_android_offset = 1;
  }
}
