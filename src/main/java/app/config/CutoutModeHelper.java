package app.config;

import android.os.Build;
import android.view.WindowManager;

/** Sets how a window lays out around the display cutout (API 28+). */
public class CutoutModeHelper {
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = mode;
        }
    }
}
