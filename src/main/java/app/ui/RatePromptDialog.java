/*
 * Shows a bottom sheet that asks the user to rate the app and sends a positive answer to a
 * feedback launcher. requestShow records the prompt with two trackers and then lets LocalLogger
 * decide, through a callback, whether showDialog runs. showDialog builds the sheet and hands it
 * bindViews as its content binder, which wires the message and both buttons.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.download.FeedbackLauncher;
import app.browser.view.SheetDialog;
import app.report.ErrorReporter;
import app.prompts.LocalLogger;
import app.rate.RateTracker;
import app.res.StringIds;
import app.resids.IdIds;
import app.resids.MenuIds;
import app.resids.StyleIds;
import app.session.SessionTracker;

public class RatePromptDialog {

    public void requestShow(final FragmentActivity activity, String source) {
        // Both trackers record the prompt before LocalLogger decides, so it is counted whatever
        // LocalLogger does with the callback.
        RateTracker.recordPrompt(activity);
        SessionTracker.recordPrompt(activity);
        new LocalLogger().handleRateResult(activity, source, new LocalLogger.Showable() {
            @Override
            public void show() {
                showDialog(activity);
            }
        });
    }

    public void showDialog(FragmentActivity activity) {
        SheetDialog sheet = SheetDialog.newInstance(activity.getSupportFragmentManager());
        sheet.setLayoutRes(MenuIds.rate_sheet);
        sheet.setDimAmount(0.4f);
        sheet.setContentBinder(v -> bindViews(activity, sheet, v));
        // Failures from show are printed and sent to the error reporter instead of being thrown,
        // so a failed display leaves the caller running.
        try {
            sheet.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(activity, e);
        }
    }

    private void bindViews(final FragmentActivity activity, final SheetDialog sheet, View view) {
        TextView message = view.findViewById(IdIds.message);
        // The body string is formatted with the app name and parsed as HTML, so markup in the
        // resource is rendered.
        message.setText(Html.fromHtml(activity.getString(StringIds.rate_body, activity.getString(StyleIds.app_name))));
        view.findViewById(IdIds.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the rating prompt starts; the negative button only
                // dismisses.
                sheet.dismiss();
                showRatingPrompt(activity);
            }
        });
        view.findViewById(IdIds.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();
            }
        });
    }

    final void showRatingPrompt(Context context) {
        new FeedbackLauncher().onEvent(context, 4, "");
    }
}
