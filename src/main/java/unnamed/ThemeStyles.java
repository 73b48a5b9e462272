/*
 * Night and day ids for the same two styles ThemeRes calls darkTheme and lightTheme.
 */
package unnamed;

import free.video.downloader.freevideodownloader.R;

public final class ThemeStyles {
    public static int nightTheme = R.style.QcTheme_Dark;
    public static int dayTheme = R.style.QcTheme_Light;
}
