/*
 * Lazily created singleton that shows a loaded notice ad in a dialog and calls back once the
 * dialog is gone. The callback runs at once when the activity is finishing or no ad is loaded, and
 * otherwise from the dialog's dismiss listener.
 */
package app.ui;

import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import ads.format.NoCopyrightAd;

/**
 * Shows the loaded notice ad, if any, and goes on once it is closed; without one it goes on at
 * once.
 */
public class UserAgentProvider {
    private static UserAgentProvider instance;

    public static synchronized UserAgentProvider getInstance() {
        if (instance == null) {
            instance = new UserAgentProvider();
        }
        return instance;
    }

    public void awaitNext(FragmentActivity activity, SimpleCallback callback) {
        if (activity.isFinishing() || !NoCopyrightAd.getInstance().hasAd()) {
            callback.onDone();
            return;
        }
        // The ad is drawn into this empty container, which becomes the dialog's content.
        FrameLayout container = new FrameLayout(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(container)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> callback.onDone())
                .create();
        dialog.show();
        // If the ad cannot be shown, dismissing the just-opened dialog runs the dismiss listener,
        // so the callback still fires.
        if (!NoCopyrightAd.getInstance().showAd(activity, container)) {
            dialog.dismiss();
        }
    }
}
