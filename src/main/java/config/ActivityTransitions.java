package config;

import android.app.Activity;

/** Screen facts the ad slots check before loading: a screen this low has no room for an ad. */
public class ActivityTransitions {
    /** The height of the activity's screen in dp. */
    public static int getScreenHeight(Activity activity) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
