package app.prompts;

import app.config.AppUtils2;

import res.LayoutIds;
import res.Styles;
import res.ViewIds;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Abstract base class for rate/bottom-sheet style prompts.
 * Handles common dialog construction and display logic.
 */
public abstract class BaseRatePrompt {

    private boolean actionTaken = false;

    private static boolean promptShown = false;

    /**
     * Returns the drawable resource ID for the prompt icon.
     */
    public abstract int getIconRes();

    /**
     * Returns the title text shown in the prompt header.
     *
     * @param context The context used to resolve string resources.
     * @return The title text.
     */
    public abstract String getTitle(Context context);

    /**
     * Returns the description text shown below the title.
     * May return a CharSequence to support formatted text.
     */
    public abstract CharSequence getDescription(Context context);

    /**
     * Returns the positive button label.
     */
    public abstract String getPositiveText(Context context);

    /**
     * Called when the user clicks the positive (primary) button.
     */
    public abstract void onRatePositive(Context context);

    /**
     * Called when the dialog is dismissed without an action.
     */
    public abstract void onDismissWithoutAction(Context context);

    /**
     * Shows the prompt bottom sheet.
     * Only one prompt can be displayed at a time across all BaseRatePrompt instances.
     *
     * @param context The context used to create the dialog.
     * @return true if the prompt was shown, false if another prompt is already visible or showing failed.
     */
    public boolean show(final Context context) {
        if (promptShown) {
            return false;
        }

        final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.promptSheet, null);

        ImageView icon = contentView.findViewById(ViewIds.promptIcon);
        icon.setImageResource(getIconRes());

        TextView titleText = contentView.findViewById(ViewIds.promptTitle);
        titleText.setText(getTitle(context));
        if (AppUtils2.isActiveState(context)) {
            titleText.setTextColor(Color.WHITE);
        }

        TextView descriptionText = contentView.findViewById(ViewIds.promptMessage);
        CharSequence description = getDescription(context);
        descriptionText.setText(description);

        Button positiveButton = contentView.findViewById(ViewIds.promptPositiveButton);
        positiveButton.setText(getPositiveText(context));
        positiveButton.setOnClickListener(v -> onPositiveClick(context, dialog, v));

        View negativeButton = contentView.findViewById(ViewIds.promptCloseButton);
        negativeButton.setOnClickListener(v -> onNegativeClick(dialog, v));

        // Handle dialog lifecycle
        dialog.setOnCancelListener(dialogInterface -> onCancelled(dialogInterface));
        dialog.setOnDismissListener(dialogInterface -> onDismissed(context, dialogInterface));

        dialog.setContentView(contentView);

        // Manually position and size the bottom sheet:
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        behavior.setPeekHeight(measuredHeight);
        // 3: expanded state
        behavior.setState(3);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        parent.setLayoutParams(params);

        try {
            // Set window animation for bottom sheet
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.windowAnimations = Styles.promptAnimation;
            dialog.show();
            promptShown = true;
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            promptShown = false;
        }
        return false;
    }

    private void onPositiveClick(Context context, com.google.android.material.bottomsheet.BottomSheetDialog dialog, View v) {
        actionTaken = true;
        onRatePositive(context);
        dialog.cancel();
        promptShown = false;
    }

    private static void onNegativeClick(com.google.android.material.bottomsheet.BottomSheetDialog dialog, View v) {
        dialog.cancel();
        promptShown = false;
    }

    private static void onCancelled(DialogInterface dialogInterface) {
        promptShown = false;
    }

    private void onDismissed(Context context, DialogInterface dialogInterface) {
        promptShown = false;
        if (!actionTaken) {
            onDismissWithoutAction(context);
        }
    }
}
