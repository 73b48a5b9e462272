package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.WeakHashMap;

/**
 * One modal progress dialog per activity, shown while a screen copies, loads or deletes files.
 */
public class LoadingDialogUtils {
    private static final WeakHashMap<Activity, ProgressDialog> DIALOGS = new WeakHashMap<>();

    public static void show(Activity activity, String message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) return;
        dismiss(activity);
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.show();
            DIALOGS.put(activity, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss(Activity activity) {
        ProgressDialog dialog = DIALOGS.remove(activity);
        if (dialog == null) return;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
