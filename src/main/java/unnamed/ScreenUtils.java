package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Window brightness and screen-off for the player. Integer.MIN_VALUE means the system's own. */
public class ScreenUtils {

    /** 0..255 sets the window's brightness; Integer.MIN_VALUE hands it back to the system. */
    public static void setBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness == Integer.MIN_VALUE
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(1, Math.min(255, brightness)) / 255f;
        window.setAttributes(params);
    }

    /**
     * Lets the screen turn off after millis without touches; Integer.MIN_VALUE keeps it on
     * while the player is in front.
     */
    public static void setScreenOffTimeout(final Activity activity, int millis) {
        final Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (sScreenOffTask != null) {
            window.getDecorView().removeCallbacks(sScreenOffTask);
            sScreenOffTask = null;
        }
        if (millis != Integer.MIN_VALUE) {
            sScreenOffTask = new Runnable() {
                @Override
                public void run() {
                    if (sScreenOffTask != this) return;
                    sScreenOffTask = null;
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            };
            window.getDecorView().postDelayed(sScreenOffTask, millis);
        }
    }

    private static Runnable sScreenOffTask;

    /** The screen's width in pixels. */
    public static int getScreenWidth(android.content.Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's density (pixels per dp). */
    public static float getDensity(android.content.Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
