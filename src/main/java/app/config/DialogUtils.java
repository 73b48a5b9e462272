package app.config;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows dialogs only while their screen can still hold them.
 */
public class DialogUtils {

    private static boolean canShow(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /** Creates the builder's dialog and shows it; the dialog is returned shown. */
    public static AlertDialog buildDialog(Context context, AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        if (canShow(context)) {
            dialog.show();
        }
        return dialog;
    }

    public static void showDialogAuto(Activity activity, AlertDialog dialog) {
        if (activity != null && canShow(activity) && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
