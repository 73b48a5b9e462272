/*
 * Holds three literal numbered ids and, under the browser heading, one field that reads a style id
 * from R.
 */
package app.resids;

import free.video.downloader.freevideodownloader.R;

public final class RawIds {
  public static int raw_2131755597 = 2131755597;

  public static int raw_2131755564 = 2131755564;

  public static int raw_2131755231 = 2131755231;
    // Browser screen (helper "browser").
    public static int sheetAnimation = R.style.BrowserSheetAnimation;
}
