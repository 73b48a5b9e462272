/*
 * Shows a share bottom sheet on its own, outside BaseRatePrompt and guarded by a static flag, and
 * reports a sampled event when it appears. The share button reports again, opens a system chooser
 * whose text is the share string plus, in restricted builds, the link, then cancels the sheet.
 * Both buttons and the cancel and dismiss listeners reset the flag so a later call can show the
 * sheet again.
 */
package app.prompts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.AppUtils2;
import app.config.EventReporter;
import app.config.LinkOpener;
import app.resids.StringDecryptor;

import res.ImageLoader;
import res.LayoutIds;
import res.ViewIds;

/**
 * Bottom sheet that invites the user to share the app.
 */
public class RatePromptDialog {

    private static boolean rateDialogShown = false;

    public static boolean showRatePrompt(Context context, String appName, String link) {
        // Returns true while a sheet is already up, so callers cannot tell a new show from an
        // existing one.
        if (rateDialogShown) {
            return true;
        }
        final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.shareDialog, null);

        TextView titleView = contentView.findViewById(ViewIds.shareTitle);
        titleView.setText(context.getString(ImageLoader.shareDialogTitle, appName));
        if (AppUtils2.isActiveState(context)) {
            // The title color is changed only when AppUtils2.isActiveState reports true.
            titleView.setTextColor(Color.parseColor(StringDecryptor.decodeString("", "")));
        }

        contentView.findViewById(ViewIds.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventReporter.reportSampled(context,
                        StringDecryptor.decodeString("", ""),
                        StringDecryptor.decodeString("", ""));
                // Sharing runs before cancel; startShareChooser catches its own exceptions, so the
                // sheet closes even when no app can take the intent.
                shareApp(context, appName, link);
                dialog.cancel();
                rateDialogShown = false;
            }
        });

        contentView.findViewById(ViewIds.shareCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // dismiss() skips the cancel listener, but the dismiss listener below still clears
                // the flag.
                dialog.dismiss();
                rateDialogShown = false;
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                rateDialogShown = false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                rateDialogShown = false;
            }
        });
        dialog.setContentView(contentView);
        // The flag is set only after show() returns; if show() throws, the flag stays false and
        // the exception reaches the caller.
        dialog.show();
        EventReporter.reportSampled(context,
                StringDecryptor.decodeString("", ""),
                StringDecryptor.decodeString("", ""));
        rateDialogShown = true;
        return true;
    }

    public static void shareApp(Context context, String appName, String link) {
        startShareChooser(context, appName, link);
    }

    private static void startShareChooser(Context context, String appName, String link) {
        try {
            Intent shareIntent = new Intent(StringDecryptor.decodeString("", ""));
            // NEW_TASK lets startActivity succeed when context is not an Activity.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType(StringDecryptor.decodeString("", ""));
            shareIntent.putExtra(StringDecryptor.decodeString("", ""), appName);
            shareIntent.putExtra(StringDecryptor.decodeString("", ""), buildShareText(context, appName, link));
            context.startActivity(Intent.createChooser(shareIntent, context.getString(ImageLoader.shareChooserTitle)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String buildShareText(Context context, String appName, String link) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(ImageLoader.shareText, ""));
        // The link is added between two fixed pieces only in restricted builds; otherwise link
        // goes unused and the text is the share string alone.
        if (LinkOpener.isRestrictedBuild(context)) {
            stringBuilder.append(StringDecryptor.decodeString("", ""));
            stringBuilder.append(link);
            stringBuilder.append(StringDecryptor.decodeString("", ""));
        }
        return stringBuilder.toString();
    }
}
