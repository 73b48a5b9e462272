/*
 * Maps names to Android resource ids that callers read as plain static ints. The numbered fields
 * hold literal values equal to the number in their own names. The named fields at the end take
 * their values from the app's generated R.color table when this class is first initialized. No
 * field is final, so any caller can reassign one, and every later reader then sees the new value.
 */
package app.resids;

import free.video.downloader.freevideodownloader.R;

public final class BoolIds {
  /**
   * This is a literal fixed in source. Unlike the R-backed fields below, it will not follow R if
   * the build renumbers resources.
   */
  public static int bool_2131034386 = 2131034386;

  public static int bool_2131034369 = 2131034369;

  public static int bool_2131034393 = 2131034393;

  public static int bool_2131034274 = 2131034274;

  public static int bool_2131034278 = 2131034278;

  public static int bool_2131034345 = 2131034345;

  public static int bool_2131034257 = 2131034257;

  public static int bool_2131034141 = 2131034141;

  public static int bool_2131034423 = 2131034423;

  public static int bool_2131034394 = 2131034394;

  public static int bool_2131034399 = 2131034399;

  public static int bool_2131034422 = 2131034422;

  public static int bool_2131034275 = 2131034275;

  public static int bool_2131034140 = 2131034140;

  public static int bool_2131034404 = 2131034404;

  public static int bool_2131034277 = 2131034277;

  public static int bool_2131034137 = 2131034137;

  public static int bool_2131034376 = 2131034376;

  public static int bool_2131034377 = 2131034377;
    /**
     * Despite the class name, this field and the rest of the named block hold R.color ids. They
     * must be resolved as colors, not as booleans.
     */
    public static int status_text_alternate = R.color.dl_status_text_alternate;
    public static int status_text_default = R.color.dl_status_text_default;
    public static int colorAccent = R.color.dl_color_accent;
    public static int colorError = R.color.dl_color_error;
    public static int colorHighlight = R.color.dl_color_highlight;
    public static int colorMuted = R.color.dl_color_muted;
    public static int colorSuccess = R.color.dl_color_success;
    public static int colorText = R.color.dl_color_text;
    public static int placeholderImage = R.color.dl_placeholder_image;
    public static int colorDialogBackground = R.color.prefs_dialog_background;
}
