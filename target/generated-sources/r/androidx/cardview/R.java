package androidx.cardview;

public final class R {
  public static final class attr {
    public static int cardBackgroundColor = 0x7f010191;
    public static int cardCornerRadius = 0x7f010192;
    public static int cardElevation = 0x7f010193;
    public static int cardMaxElevation = 0x7f010194;
    public static int cardPreventCornerOverlap = 0x7f010196;
    public static int cardUseCompatPadding = 0x7f010195;
    public static int cardViewStyle = 0x7f010190;
    public static int contentPadding = 0x7f010197;
    public static int contentPaddingBottom = 0x7f01019b;
    public static int contentPaddingLeft = 0x7f010198;
    public static int contentPaddingRight = 0x7f010199;
    public static int contentPaddingTop = 0x7f01019a;
  }
  public static final class color {
    public static int cardview_dark_background = 0x7f0c002f;
    public static int cardview_light_background = 0x7f0c0030;
    public static int cardview_shadow_end_color = 0x7f0c0031;
    public static int cardview_shadow_start_color = 0x7f0c0032;
  }
  public static final class dimen {
    public static int cardview_compat_inset_shadow = 0x7f0800f6;
    public static int cardview_default_elevation = 0x7f0800f7;
    public static int cardview_default_radius = 0x7f0800f8;
  }
  public static final class style {
    public static int Base_CardView = 0x7f0a015a;
    public static int CardView = 0x7f0a0159;
    public static int CardView_Dark = 0x7f0a015b;
    public static int CardView_Light = 0x7f0a015c;
  }
  public static final class styleable {
    public static int[] CardView = new int[] { 0x0101013f, 0x01010140, 0x7f010191, 0x7f010192, 0x7f010193, 0x7f010194, 0x7f010195, 0x7f010196, 0x7f010197, 0x7f010198, 0x7f010199, 0x7f01019a, 0x7f01019b };
    public static int CardView_android_minHeight = 1;
    public static int CardView_android_minWidth = 0;
    public static int CardView_cardBackgroundColor = 2;
    public static int CardView_cardCornerRadius = 3;
    public static int CardView_cardElevation = 4;
    public static int CardView_cardMaxElevation = 5;
    public static int CardView_cardPreventCornerOverlap = 7;
    public static int CardView_cardUseCompatPadding = 6;
    public static int CardView_contentPadding = 8;
    public static int CardView_contentPaddingBottom = 12;
    public static int CardView_contentPaddingLeft = 9;
    public static int CardView_contentPaddingRight = 10;
    public static int CardView_contentPaddingTop = 11;
  }
}
