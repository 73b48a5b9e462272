/*
 * Shows a bottom sheet with an analyzing message for a given title, one at a time through the
 * single instance. show builds the sheet on the UI thread and closes any sheet it replaces;
 * dismiss detaches the field before closing it.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import free.video.downloader.freevideodownloader.R;

/**
 * The sheet shown while a page's video is being looked up; a new one replaces the last.
 */
public class MessageSheet {

    private static final MessageSheet INSTANCE = new MessageSheet();
    private BottomSheetDialog dialog;

    public static MessageSheet getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String title, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The sheet is built on the UI thread since callers may be on another thread; the
        // finishing check above is made before that.
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.browser_message_sheet, null);
            TextView text = view.findViewById(R.id.browser_message_text);
            // The title is formatted into the browser_analyzing string.
            text.setText(activity.getString(R.string.browser_analyzing, title));
            dialog = new BottomSheetDialog(activity);
            dialog.setCancelable(cancelable);
            dialog.setContentView(view);
            dialog.show();
        });
    }

    public void dismiss() {
        // Reads the field into a local and nulls it first, so the sheet closed is the one showing
        // at the time of the call.
        BottomSheetDialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }
}
