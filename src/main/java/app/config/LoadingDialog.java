/*
 * Keeps one progress dialog per Activity, which a later call finds again through a weak map keyed
 * by the context. A second weak map links each dialog to its message view, so a repeat call only
 * swaps the text and the cancelable flag. dismissDialog drops the entry, so the next show builds a
 * new dialog.
 */
package app.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/** A modal "working…" dialog, one a screen: shown or its text changed, then dismissed. */
public class LoadingDialog {
    /**
     * Weak keys and weak values let a destroyed Activity and its dialog be collected without a
     * dismiss.
     */
    private static final WeakHashMap<Context, WeakReference<Dialog>> dialogs = new WeakHashMap<>();
    private static final WeakHashMap<Dialog, WeakReference<TextView>> texts = new WeakHashMap<>();

    public static void showOrUpdateDialog(Context context, String message, boolean cancelable) {
        // A Dialog needs a live Activity window, so other contexts and finishing Activities are
        // ignored.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        WeakReference<Dialog> ref = dialogs.get(context);
        Dialog dialog = ref == null ? null : ref.get();
        if (dialog == null) {
            dialog = new Dialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // 16 dp in pixels; at density 2.0 this is 32 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            dialog.setContentView(layout);
            dialogs.put(context, new WeakReference<>(dialog));
            texts.put(dialog, new WeakReference<>(text));
        }
        texts.get(dialog).get().setText(message);
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Context context) {
        // Removing the entry rather than reading it means a show after a dismiss builds a new
        // dialog instead of reusing this one.
        WeakReference<Dialog> ref = dialogs.remove(context);
        Dialog dialog = ref == null ? null : ref.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
