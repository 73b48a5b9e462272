/*
 * Decides whether ads should show by OR-ing a fixed default with a preference flag. The flag is
 * read at most once successfully and then cached in a static field.
 */
package app.ads.config;

import android.content.Context;

public class AdForceShowGate {
    private static int cachedForceShow; // 0=未读过, 1=true, -1=false

    public static boolean shouldShow(Context context) {
        // isDefaultEnabled returns true, so the || short-circuits and the preference is never read
        // here.
        return isDefaultEnabled() || readForceShowFlag(context);
    }

    public static boolean isDefaultEnabled() {
        return true;
    }

    private static boolean readForceShowFlag(Context context) {
        if (cachedForceShow == 0) {
            try {
                boolean isEnabled = app.prefs.Prefs.getBoolean(context, "ad_force_show", false);
                cachedForceShow = isEnabled ? 1 : -1;
            } catch (Exception e) {
                // On failure the cache stays 0, so this call returns false and the next call tries
                // the read again.
                e.printStackTrace();
            }
        }
        return cachedForceShow == 1;
    }
}
