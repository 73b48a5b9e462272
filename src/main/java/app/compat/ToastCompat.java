package app.compat;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast for Android 7.1, where showing one after its window token is gone throws: the failure
 * is caught instead of reaching the caller.
 */
public class ToastCompat {
    private final Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public void show() {
        try {
            toast.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
