package unnamed;

import android.content.Context;

/**
 * The toast call of the status screens and the browser's sheets; app.config.ToastUtils shows it.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence message, int duration) {
        app.config.ToastUtils.showToast(context, message, duration);
    }
}
