package unnamed;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

/**
 * The player's lock button: a tap locks the screen's orientation and controls (gesture 1), the
 * next tap unlocks them (gesture 0).
 */
public class GestureHelper {
    public interface GestureListener {
        void onGesture(int gesture);
    }

    private final ImageView icon;
    private final GestureListener listener;
    private boolean locked;

    public GestureHelper(ImageView icon, Activity activity, GestureListener listener) {
        this.icon = icon;
        this.listener = listener;
    }

    /** The lock button shows unless the user turned it off in the player's settings. */
    public static boolean isGestureEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("gestureLock", true);
    }

    public void enable(boolean enable) {
        if (icon == null) {
            return;
        }
        icon.setVisibility(enable ? View.VISIBLE : View.GONE);
        icon.setOnClickListener(enable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                icon.setSelected(locked);
                listener.onGesture(locked ? 1 : 0);
            }
        } : null);
    }
}
