package app.prompts;

import app.config.ConfigUtils;
import app.resids.StringDecryptor;
import app.ui.dialog.RetryDialogController;

import res.ImageLoader;

import androidx.fragment.app.FragmentActivity;

public class LocalLogger {

    public interface Showable {
        void show();
    }

    private void showMessageDialog(FragmentActivity activity, String message) {
        new RetryDialogController().show(activity, message);
    }

    /**
     * Shows a message for the result code that ConfigUtils reports for {@code mode},
     * or runs the callback for any other code.
     *
     * @param activity The fragment activity.
     * @param mode     The value passed to ConfigUtils.
     * @param callback Run when no message is shown; may be null.
     */
    public void handleRateResult(
            FragmentActivity activity,
            String mode,
            Showable callback
    ) {
        int result = ConfigUtils.getStatusCode(activity, mode);
        switch (result) {
            case 1:
                showMessageDialog(activity, activity.getString(ImageLoader.firstResultMessage));
                break;
            case 2:
                showMessageDialog(activity, activity.getString(ImageLoader.resultErrorMessage));
                break;
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                showMessageDialog(activity,
                        ConfigUtils.getLocalizedString(activity, ImageLoader.resultErrorMessage, StringDecryptor.decodeString("", "") + result));
                break;
            default:
                // Other codes: run the callback if given
                if (callback != null) {
                    callback.show();
                }
                break;
        }
    }
}
