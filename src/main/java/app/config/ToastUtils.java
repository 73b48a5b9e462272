/*
 * Shows toasts through the application context, using ToastCompat instead of Toast on API 25
 * exactly. A null context does nothing. Any Exception or Error raised while building or showing
 * the toast is printed and sent to ErrorReporter, so neither reaches the caller; show is an alias
 * for showToast.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import app.compat.ToastCompat;
import app.report.ErrorReporter;

public class ToastUtils {

    public static void showToast(Context context, final CharSequence message, final int duration) {
        if (null == context) return;
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // message + "" turns the CharSequence into a String; a null message shows the text
                // "null".
                ToastCompat toastCompat = ToastCompat.makeText(context.getApplicationContext(), message + "", duration);
                toastCompat.show();
            } else {
                Toast toast = Toast.makeText(context.getApplicationContext(), message + "", duration);
                toast.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error error) {
            error.printStackTrace();
            ErrorReporter.getInstance().report(context, error);
        }
    }

    public static void showToastRes(Context context, final int textId) {
        if (null == context) return;
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // The resource lookup is inside the try, so an unknown id throws
                // Resources.NotFoundException, which is caught and reported; the duration is
                // always short.
                ToastCompat toastCompat = ToastCompat.makeText(context.getApplicationContext(), context.getResources().getString(textId), Toast.LENGTH_SHORT);
                toastCompat.show();
            } else {
                Toast toast = Toast.makeText(context.getApplicationContext(), context.getResources().getString(textId), Toast.LENGTH_SHORT);
                toast.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error error) {
            error.printStackTrace();
            ErrorReporter.getInstance().report(context, error);
        }
    }

    /** The same toast under the name the status screens, the player and the browser's sheets call. */
    public static void show(Context context, CharSequence message, int duration) {
        showToast(context, message, duration);
    }
}
