/*
 * Style ids for card, full-screen and status saver themes, each in dark and light; ThemeApplier
 * chooses between darkTheme and lightTheme by mode.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class ThemeRes {
    public static int darkCardTheme = R.style.QcCardTheme_Dark;
    public static int lightCardTheme = R.style.QcCardTheme_Light;
    public static int darkTheme = R.style.QcTheme_Dark;
    public static int lightTheme = R.style.QcTheme_Light;
    public static int THEME_DARK = R.style.StatusSaverTheme_Dark;
    public static int THEME_LIGHT = R.style.StatusSaverTheme_Light;
}
