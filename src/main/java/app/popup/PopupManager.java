/*
 * Ties a dialog to its activity's lifecycle: an observer waits for ON_DESTROY, then detaches
 * itself and dismisses the dialog if it is still showing.
 */
package app.popup;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Closes the dialogs a screen shows when the screen goes away, so no window is leaked.
 */
public final class PopupManager {

    private PopupManager() {
    }

    public static void track(FragmentActivity activity, final Dialog dialog) {
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removing the observer first stops the lifecycle from keeping it, and with it
                    // the dialog, after the activity is gone.
                    source.getLifecycle().removeObserver(this);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }
}
