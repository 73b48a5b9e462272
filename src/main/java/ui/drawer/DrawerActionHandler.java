/*
 * A bottom sheet configured by setters: newInstance stores the FragmentManager that show() later
 * uses. A layout, theme and dim amount are optional; zero or negative values keep the base sheet's
 * defaults. The binder is called with the inflated view in onViewCreated, and the dim is applied
 * in onStart, once the dialog's window exists.
 */
package ui.drawer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet made from one layout: the caller names the layout, theme and dim, and binds the
 * inflated view in its callback.
 */
public class DrawerActionHandler extends BottomSheetDialogFragment {

    /** Receives the sheet's inflated view. */
    public interface ViewBinder {
        void onViewReady(View view);
    }

    private FragmentManager manager;
    private int layoutRes;
    private int theme;
    /**
     * The value -1 means the window's own dim is left unchanged, since onStart applies only values
     * of 0 or more.
     */
    private float dimAmount = -1f;
    private ViewBinder binder;

    public static DrawerActionHandler newInstance(FragmentManager manager) {
        DrawerActionHandler sheet = new DrawerActionHandler();
        sheet.setManager(manager);
        return sheet;
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /**
     * This setter and the two below it all assign the same field, so whichever is called last
     * decides the binder.
     */
    public void setContentBinder(ViewBinder binder) {
        this.binder = binder;
    }

    public void setViewListener(ViewBinder binder) {
        this.binder = binder;
    }

    public void setOnViewReady(ViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public int getTheme() {
        // A theme of 0 falls back to the base sheet's theme.
        return theme != 0 ? theme : super.getTheme();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without a layout the base class decides the content view.
        if (layoutRes == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (binder != null) {
            binder.onViewReady(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is set up by the time onStart runs, which is why the dim is applied
        // here rather than when the view is created.
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null && dimAmount >= 0) {
            window.setDimAmount(dimAmount);
        }
    }

    public void show() {
        // The manager must already be set, and the tag is the class's simple name.
        show(manager, getClass().getSimpleName());
    }

    public void showDialog() {
        show();
    }

    public boolean isDialogShowing() {
        // getDialog is null before the sheet has been shown.
        return getDialog() != null && getDialog().isShowing();
    }

    public void closeDialog() {
        // This also closes the sheet after its state has been saved, when a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }
}
