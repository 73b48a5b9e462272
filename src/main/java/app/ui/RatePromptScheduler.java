/*
 * Decides when to show a rating message for a given source. When the remote config has zero
 * retries and the cache disabled, and the build counts as overseas, it loads an ad, shows a
 * LocaleTable view and polls every 500 ms. Once the ad is ready or has failed, or the default
 * timeout ends, it waits on UserAgentProvider before showing the message. Otherwise the message is
 * shown at once. A single lazily created instance holds the running timer.
 */
package app.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.config.AppUtils;
import app.config.FeatureFlags;
import app.config.RemoteConfig;
import app.res.StringIds;
import app.ui.dialog.RetryDialogController;
import ads.format.NoCopyrightAd;

public class RatePromptScheduler {

    private CountDownTimer timer;
    private static RatePromptScheduler instance;

    private RatePromptScheduler() {
    }

    public static RatePromptScheduler getInstance() {
        if (instance == null) instance = new RatePromptScheduler();
        return instance;
    }

    public void startCountdown(final FragmentActivity activity, final String source) {
        // A null activity or an empty source stops here and nothing is shown.
        if (activity == null || TextUtils.isEmpty(source)) return;

        // Waits until the ad is ready or has failed, or the timeout runs out, before prompting.
        if (RemoteConfig.get(activity).getMaxRetries() == 0 && !RemoteConfig.get(activity).isCacheEnabled() && FeatureFlags.isOverseasBuild(activity)) {
            NoCopyrightAd.getInstance().load(activity);
            LocaleTable.getInstance().show(activity, source, false);
            timer = new CountDownTimer(FeatureFlags.getDefaultTimeout(activity), 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // On an early result the timer is cancelled and cleared first, so onFinish
                    // does not prompt a second time.
                    if (NoCopyrightAd.getInstance().hasAd() || NoCopyrightAd.getInstance().isFailed()) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        LocaleTable.getInstance().dismiss();
                        promptThenRate(activity, source);
                    }
                }

                @Override
                public void onFinish() {
                    LocaleTable.getInstance().dismiss();
                    promptThenRate(activity, source);
                }
            }.start();
        } else {
            showPromptMessage(activity, source);
        }
    }

    private void promptThenRate(final FragmentActivity activity, final String source) {
        UserAgentProvider.getInstance().awaitNext(activity, new SimpleCallback() {
            @Override
            public void onDone() {
                showPromptMessage(activity, source);
            }

            @Override
            public void onCancel() {
            }
        });
        // Enabling the cache and saving it makes the countdown branch's condition false on later
        // calls while the saved value stays true, so those calls show the message directly.
        RemoteConfig.get(activity).setCacheEnabled(true);
        RemoteConfig.get(activity).saveConfig(activity);
    }

    private void showPromptMessage(final FragmentActivity activity, final String source) {
        String message = activity.getString(StringIds.rate_prompt);
        // A fixed site name in the string resource is replaced by the name AppUtils gives for this
        // source.
        message = message.replace("YouTube", AppUtils.getSiteName(activity, source));
        new RetryDialogController().show(activity, message);
    }
}
