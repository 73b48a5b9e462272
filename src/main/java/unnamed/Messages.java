package unnamed;

import app.config.ToastUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

/** The player's short messages: a toast, or a bar with one action over the player. */
public class Messages {

    public static void showToast(int messageRes) {
        ToastUtils.show(App.getContext(), App.getContext().getString(messageRes), Toast.LENGTH_SHORT);
    }

    public static void showAction(View root, int messageRes, String action, View.OnClickListener listener) {
        if (root == null) {
            return;
        }
        Snackbar.make(root, messageRes, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }
}
