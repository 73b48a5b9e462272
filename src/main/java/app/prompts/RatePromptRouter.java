package app.prompts;

import android.app.Activity;

import ads.preload.InAppReviewManager;

import app.config.EventReporter;
import app.config.RemoteConfig;
import app.resids.StringDecryptor;

/**
 * Chooses which prompt to show.
 */
public class RatePromptRouter {

    /**
     * Shows a prompt if conditions are met. At most one prompt is shown per call.
     * Order: LinkRatePrompt, then RatePromptPrimary; if neither is shown,
     * the in-app review is launched when available.
     */
    public static boolean showIfEligible(Activity context, String appName) {
        boolean shown = false;
        if (RemoteConfig.getInstance(context).getRetryLimit() == 0) {
            LinkRatePrompt battery1Prompt = new LinkRatePrompt(appName);
            shown = battery1Prompt.show(context);
            if (shown) {
                if (androidx.core.app.FirstProcess.isFirst) {
                    EventReporter.reportEvent(context,
                            StringDecryptor.decodeString("", ""),
                            StringDecryptor.decodeString("", ""));
                }
                EventReporter.reportEvent(context,
                        StringDecryptor.decodeString("", ""),
                        StringDecryptor.decodeString("", ""));
            }
        }
        if (!shown && RemoteConfig.getInstance(context).getConnectTimeout() == 0) {
            shown = new RatePromptPrimary().show(context);
        }

        if (!shown && InAppReviewManager.getInstance().isReviewAvailable(context)) {
            InAppReviewManager.getInstance().launchReview(context, null);
        }

        return shown;
    }
}
