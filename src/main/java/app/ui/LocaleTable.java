/*
 * Shows one modal dialog with the ad-loading layout, held in a lazily created process-wide
 * instance. show always dismisses the previous dialog first, so at most one is held, and dismiss
 * clears the reference whether or not it was showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.resids.MenuIds;

/**
 * The waiting dialog shown while the site's notice waits for its ad.
 */
public class LocaleTable {
    private static LocaleTable instance;
    private Dialog dialog;

    public static synchronized LocaleTable getInstance() {
        if (instance == null) {
            instance = new LocaleTable();
        }
        return instance;
    }

    public void show(FragmentActivity activity, String source, boolean cancelable) {
        // Runs before the finishing check, so a call for a finishing activity still closes the old
        // dialog.
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setView(LayoutInflater.from(activity).inflate(MenuIds.adLoadingLayout, null))
                .setCancelable(cancelable)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Dismissing can throw when the dialog's window is already gone; the error is logged
            // and the reference is still cleared.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }
}
