// Part of the myTarget stand-in (the SDK is not served here): edge-to-edge detection and the
// window insets of the system bars and display cutout, for MyTargetActivity.
package windowinsets;

import android.content.pm.ApplicationInfo;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public class InsetsUtils {
    private InsetsUtils() {
    }

    /** Android 15 draws an app that targets it edge to edge. */
    public static boolean isEdgeToEdgeEnabled(ApplicationInfo info) {
        return Build.VERSION.SDK_INT >= 35 && info != null && info.targetSdkVersion >= 35;
    }

    public static void setOnApplyInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }

    public static InsetsValues getInsetsValues(WindowInsets insets) {
        Insets i = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        return new InsetsValues(i.left, i.top, i.right, i.bottom);
    }
}
