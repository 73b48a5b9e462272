package unnamed;

import android.content.Context;

/** The full-screen ad host turns the app's ad state off while it is up and back on after. */
public class AdStateManager {
    public static void setAdActive(Context context, boolean active) {
        if (active) {
            ads.preload.AdStateManager.getInstance().reEnable();
        } else {
            ads.preload.AdStateManager.disabled = true;
        }
    }
}
