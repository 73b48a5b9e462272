/*
 * Shows an update dialog from values in a JSON config when a newer version is advertised.
 * checkForUpdate reads the update object, compares its version with the installed version code and
 * checks whether the named package is already installed. It then shows the dialog on every fifth
 * qualifying check, keeping the counter in SettingsStore. The dialog's positive button opens the
 * package value as a link, and both buttons report a sampled event.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseApplication;
import app.config.AppUtils2;
import app.config.EventReporter;
import app.config.LinkOpener;
import app.config.SettingsStore;
import app.remote.JsonConfig;
import app.resids.StyleIds;

import org.json.JSONObject;

public class UpdateChecker {

    public void checkForUpdate(Context context) {
        // The check goes on only when isRestrictedBuild returns true; otherwise nothing happens.
        if (!LinkOpener.isRestrictedBuild(context)) {
            return;
        }
        String bottom = JsonConfig.loadJson(context);
        if (TextUtils.isEmpty(bottom)) return;
        try {
            JSONObject json = new JSONObject(bottom);
            if (!json.has("update")) return;
            JSONObject update = json.optJSONObject("update");
            int flavor = update.optInt("app_ver", 0);
            String trailing = update.optString("package", "");
            String code = update.optString("info", "");
            // A zero version, or an empty package or info string, means there is no usable offer;
            // optInt and optString supply those defaults when the keys are absent.
            if (flavor == 0 || TextUtils.isEmpty(trailing) || TextUtils.isEmpty(code)) {
                return;
            }
            int owner = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Only a strictly higher version continues: with app_ver 42, an installed code of 42
            // or more ends the check.
            if (flavor <= owner) {
                return;
            }
            if (AppUtils2.isPackageInstalled(context, trailing)) {
                return;
            }
            // The dialog appears on every fifth check; the counter wraps at 10000.
            int firstVisibleId = SettingsStore.getInstance(context).getCount();
            // For example, a stored count of 4 skips the dialog and becomes 5, then 5 shows the
            // dialog and becomes 6.
            if (firstVisibleId % 5 == 0) {
                showUpdateDialog(context, trailing, code);
            }
            SettingsStore.getInstance(context).setCount(firstVisibleId + 1);
            if (SettingsStore.getInstance(context).getCount() == 10000) {
                SettingsStore.getInstance(context).setCount(0);
            }
            SettingsStore.getInstance(context).saveToStorage(context);
        } catch (Exception e) {
            // Any failure here, including a JSON parse error or a failed package lookup, is
            // printed and reported as a sampled exception event instead of being thrown.
            e.printStackTrace();
            EventReporter.reportSampled(context, "update_dialog", "exception");
        }

    }

    private void showUpdateDialog(final Context context, final String packageName, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(StyleIds.update_title));
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(StyleIds.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BaseApplication.getInstance().openUrl(context, packageName);
                    EventReporter.reportSampled(context, "update_dialog", "update");
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(context.getString(StyleIds.later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventReporter.reportSampled(context, "update_dialog", "later");
                    dialog.dismiss();
                }
            });
            builder.create();
            // show builds and displays the dialog; any exception while building or showing it is
            // only printed.
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
