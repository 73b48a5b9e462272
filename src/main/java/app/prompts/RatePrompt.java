/*
 * Decides whether to show a rate-prompt bottom sheet and, if it appears, records it in
 * RemoteConfig and reports events. maybeShowRatePrompt first requires a positive activation time.
 * showRatePrompt then checks stored counters and a one-day gap before building a sheet anchored to
 * the top. The positive button hands off to PromptScheduler and the negative button calls the
 * listener with code 5. Both dismiss the sheet and report an event.
 */
package app.prompts;

import app.config.ConfigUtils;
import app.config.RemoteConfig;
import app.config.PromptScheduler;
import app.config.AppUtils2;
import app.config.EventReporter;
import app.ids.LayoutIds;
import app.ids.ViewIds;
import app.resids.StringDecryptor;
import app.listener.ContextIntStringListener;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class RatePrompt {

    private boolean showRatePrompt(final Context context, ContextIntStringListener listener, String prefix, boolean useUserDelay) {
        if(context != null && listener != null) {
            // A zero retry delay is replaced by 2 when the sample rate reaches the pool size, and
            // by 1 otherwise, so later checks see the stored value. For example, a sample rate of
            // 40 with a pool size of 30 gives 2, which the next line turns into a permanent false.
            if (RemoteConfig.getInstance(context).getRetryDelay() == 0) RemoteConfig.getInstance(context).setRetryDelay(RemoteConfig.getInstance(context).getSampleRate() >= ConfigUtils.getPoolSize(context) ? 2 : 1);
            if (RemoteConfig.getInstance(context).getRetryDelay() == 2) return false;
            // The poll interval counts prompts shown so far and is capped by
            // ConfigUtils.getRetryCount. For example, 3 prompts shown with a limit of 3 stops
            // here.
            if (RemoteConfig.getInstance(context).getPollInterval() >= ConfigUtils.getRetryCount(context))
                return false;
            // With useUserDelay, nothing shows until an earlier prompt has stamped a last report
            // time. Without it, a zero time passes the day check, because now minus zero far
            // exceeds 86400000 ms.
            if (RemoteConfig.getInstance(context).getLastReportTime() == 0 && useUserDelay)
                return false;
            // At most once per day
            if ((System.currentTimeMillis() - RemoteConfig.getInstance(context).getLastReportTime()) < 86400000)
                return false;

            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            View dialogView = LayoutInflater.from(context).inflate(LayoutIds.rate_prompt, null);

            TextView tvMessage = dialogView.findViewById(ViewIds.rate_prompt_message);
            if (AppUtils2.isActiveState(context)) {
                tvMessage.setTextColor(Color.parseColor(StringDecryptor.decodeString("", "")));
            }

            dialogView.findViewById(ViewIds.rate_prompt_positive).setOnClickListener(v -> onPositiveClicked(dialog, context, listener, prefix, v));
            dialogView.findViewById(ViewIds.rate_prompt_negative).setOnClickListener(v -> onNegativeClicked(dialog, listener, context, prefix, v));

            dialog.setContentView(dialogView);
            View parent = (View) dialogView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            // Measuring with unspecified specs yields the full content height, which is used as
            // the peek height.
            dialogView.measure(0, 0);
            behavior.setPeekHeight(dialogView.getMeasuredHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parent.setLayoutParams(params);

            // If show() throws, nothing is recorded, so the timestamp and count stay unchanged and
            // a later call can try again.
            try {
                dialog.show();
            } catch (Exception | Error e) {
                e.printStackTrace();
                return false;
            }
            try {
                // The time is stamped and the count raised only after a successful show, so the
                // day gap and the cap track real displays. Failures while saving or reporting are
                // logged, and the method still returns true.
                RemoteConfig.getInstance(context).setLastReportTime(System.currentTimeMillis());
                RemoteConfig.getInstance(context).setPollInterval(RemoteConfig.getInstance(context).getPollInterval() + 1);
                RemoteConfig.getInstance(context).saveConfig(context);
                EventReporter.reportEvent(context, StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
                if (androidx.core.app.FirstProcess.isFirst) EventReporter.reportEvent(context, StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
    private static void onNegativeClicked(BottomSheetDialog dialog, ContextIntStringListener listener, Context context, String prefix, View v) {
        dialog.dismiss();
        listener.onEvent(context, 5,  StringDecryptor.decodeString("", "") + prefix);
        EventReporter.reportEvent(context, StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
    }

    private static void onPositiveClicked(BottomSheetDialog dialog, Context context, ContextIntStringListener listener, String prefix, View v) {
        dialog.dismiss();
        new PromptScheduler().showPromptForStage(context, listener,  StringDecryptor.decodeString("", "") + prefix );
        EventReporter.reportEvent(context, StringDecryptor.decodeString("", ""), StringDecryptor.decodeString("", ""));
    }

    public boolean maybeShowRatePrompt(Context context, ContextIntStringListener listener, boolean isUser) {
        // With an activation time of zero or less, returns false without touching any stored
        // counters. isUser is passed on as useUserDelay.
        return RemoteConfig.getInstance(context).getActivationTime() > 0 ? showRatePrompt(context, listener, StringDecryptor.decodeString("", ""), isUser) : false;
    }
}
