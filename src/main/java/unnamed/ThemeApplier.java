package unnamed;

import android.app.Activity;

/** Puts the app's chosen theme (mode 1 dark, anything else light) on a screen before it inflates. */
public class ThemeApplier {

    public static void applyTheme(Activity activity, int themeMode) {
        activity.setTheme(themeMode == 1 ? ThemeRes.darkTheme : ThemeRes.lightTheme);
    }
}
