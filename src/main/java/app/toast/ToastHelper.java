/*
 * Builds, without showing, a Toast whose custom view is white text on a rounded background, tinted
 * with tintColor only when shouldTint is set and dark grey otherwise. The icon is drawn before the
 * text only when withIcon is true and icon is non-null.
 */
package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast drawn as a coloured rounded label, with an optional icon before the text.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static Toast makeText(Context context, CharSequence text, Drawable icon, int tintColor, int duration,
                                 boolean withIcon, boolean shouldTint) {
        // The application context keeps the toast from holding on to the calling activity.
        Context app = context.getApplicationContext();
        float density = app.getResources().getDisplayMetrics().density;
        TextView view = new TextView(app);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels; at density 2 this gives 24px top and bottom, 48px at the sides and 12px
        // between icon and text.
        int padding = (int) (12 * density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        background.setColor(shouldTint ? tintColor : Color.DKGRAY);
        view.setBackground(background);
        if (withIcon && icon != null) {
            // setCompoundDrawables draws nothing without bounds, so the icon is given its
            // intrinsic size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            view.setCompoundDrawables(icon, null, null, null);
            view.setCompoundDrawablePadding(padding / 2);
        }
        Toast toast = new Toast(app);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
