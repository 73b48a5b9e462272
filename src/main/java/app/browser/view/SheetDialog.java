/*
 * Dialog built on DrawerActionHandler that can apply a window animation when it starts and calls
 * one optional listener after it is dismissed.
 */
package app.browser.view;

import android.content.DialogInterface;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import ui.drawer.DrawerActionHandler;

import app.resids.RawIds;

public class SheetDialog extends DrawerActionHandler {
    private boolean animated;
    DismissListener dismissListener;

    /**
     * Creates an instance and stores the given FragmentManager on it through setManager.
     */
    public static SheetDialog newInstance(FragmentManager manager) {
        SheetDialog ds = new SheetDialog();
        ds.setManager(manager);
        return ds;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the superclass has handled the dismissal. With no listener set,
        // the dismissal simply completes.
        DismissListener listener = dismissListener;
        if (listener != null)
            listener.onDismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // The animation is applied only if setAnimated(true) was called before start. Any
            // exception here, such as one from a missing dialog or window, is printed and
            // swallowed.
            if (animated) {
                Window w = getDialog().getWindow();
                w.setWindowAnimations(RawIds.sheetAnimation);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
