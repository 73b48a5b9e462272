package app.view2;

import android.view.View;

/** Marks the parts of a native ad view with the names the ad's binder finds them by. */
public class NativeAdHelper {
    public static void applyViewTag(View view, String tag) {
        view.setTag(tag);
    }
}
