package unnamed;

import android.graphics.Color;

import app.config.AppUtils;

/**
 * Density and colour helpers.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return AppUtils.dpToPx(dp);
    }

    /**
     * A colour counts as dark when its perceived luminance is below one half.
     */
    public static boolean isDark(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5;
    }

    /**
     * Mixes {@code color} into {@code base}: factor 0 keeps {@code base}, factor 1 gives {@code color}.
     */
    public static int adjustColor(int base, int color, float factor) {
        return ColorInterpolator.interpolate(factor, base, color);
    }
}
