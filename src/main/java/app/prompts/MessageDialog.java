/*
 * Builds an alert whose message names appName and passes the builder to DialogUtils.buildDialog.
 * Both the single button and cancelling finish the host, but only when the context is an Activity.
 */
package app.prompts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.common.CommonStrings;
import app.config.DialogUtils;
import app.ids.StringIds;

public class MessageDialog {
    public boolean showMessageDialog(final Context context, String appName) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(StringIds.message_title));
            builder.setMessage(context.getString(StringIds.message_text, appName));
            builder.setNegativeButton(CommonStrings.dialog_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Contexts that are not activities cannot be finished, so only the dialog
                    // closes for them.
                    if(context instanceof Activity){
                        ((Activity)context).finish();
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(context instanceof Activity){
                        ((Activity)context).finish();
                    }
                }
            });

            DialogUtils.buildDialog(context, builder);
            // True means the builder was handed off without an exception; any exception gives
            // false instead.
            return true;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }
}
