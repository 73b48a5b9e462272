package app.resids;

import free.video.downloader.freevideodownloader.R;

/**
 * Holds one literal numbered id and one field that reads a raw resource id from R.
 */
public final class StringIds {
  public static int string_2131623949 = 2131623949;
    public static int updateAnimation = R.raw.prefs_update_animation;
}
