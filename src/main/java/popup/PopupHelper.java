/*
 * Builds and shows dialogs for an activity, with the one show path going through showDialog.
 * showInputDialog wraps an EditText in a padded frame and hands the typed text back through
 * InputCallback.
 */
package popup;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialogs of the settings screen, shown only while the screen is alive.
 */
public class PopupHelper {

    public interface InputCallback {
        void onInput(String value);
    }

    public static void showDialog(Activity activity, Dialog dialog) {
        // Returns silently on a null or finishing activity, a null dialog, or a dialog already
        // showing, so repeat calls do nothing.
        if (activity == null || dialog == null || activity.isFinishing() || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /** A one-line text box filled with the current value; OK hands the new text over. */
    public static void showInputDialog(Activity activity, int titleRes, int hintRes, String current,
                                       int negativeRes, InputCallback callback) {
        final EditText input = new EditText(activity);
        // The URI variation gives a keyboard suited to typing an address.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        input.setHint(hintRes);
        input.setText(current);
        input.setSingleLine(true);
        FrameLayout box = new FrameLayout(activity);
        // 16dp in pixels; for example, density 2 gives 32px sides and a 16px top.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad / 2, pad, 0);
        box.addView(input);
        // Cancel has no listener, so the callback runs only on OK.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setView(box)
                .setPositiveButton(android.R.string.ok, (d, which) -> callback.onInput(input.getText().toString()))
                .setNegativeButton(negativeRes, null)
                .create();
        showDialog(activity, dialog);
    }
}
