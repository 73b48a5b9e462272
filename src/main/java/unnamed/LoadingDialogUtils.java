package unnamed;

import android.app.Activity;

import app.config.LoadingDialog;

/**
 * The working dialog of the status and quit-card screens, under the names they call it by;
 * app.config.LoadingDialog shows it, one a screen.
 */
public class LoadingDialogUtils {

    public static void show(Activity activity, String message, boolean cancelable) {
        try {
            LoadingDialog.showOrUpdateDialog(activity, message, cancelable);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void dismiss(Activity activity) {
        LoadingDialog.dismissDialog(activity);
    }
}
