/*
 * Puts two gates in front of BaseRatePrompt.show: a 24-hour cooldown from the last-ping time in
 * RemoteConfig, and battery optimization not already being ignored. After a successful show it
 * stores retry limit 1 and the current time, saves the config and clears the global
 * canShowRatePrompt flag; the button calls openAppDetails.
 */
package app.prompts;

import app.config.BatteryHelper;
import app.config.RemoteConfig;

import res.BaseApplication;
import res.ImageLoader;

import android.content.Context;

/**
 * Prompt that names the app in its message and opens the BatteryHelper screen.
 */
public class LinkRatePrompt extends BaseRatePrompt {
    private final String appName;

    public LinkRatePrompt(String appName) {
        this.appName = appName;
    }

    @Override
    public int getIconRes() {
        return BaseApplication.linkIcon;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(ImageLoader.linkPromptTitle);
    }

    @Override
    public boolean show(Context context) {
        // Frequency cap: at most 1 show per 24 hours
        long dayInMillis = 24L * 60 * 60 * 1000;
        // Example: a ping 23 hours ago leaves 82,800,000 ms, under the 86,400,000 ms day, so the
        // prompt is skipped.
        if (System.currentTimeMillis() - RemoteConfig.getInstance(context).getLastPingTime() < dayInMillis) {
            return false;
        }
        if (BatteryHelper.getInstance().isBatteryOptimizationIgnored(context)) {
            return false;
        }
        // Returns false if another prompt is open or if showing throws, and nothing is written in
        // that case.
        boolean shown = super.show(context);
        if (shown) {
            // RatePromptRouter offers this prompt only while the retry limit is 0.
            RemoteConfig.getInstance(context).setRetryLimit(1);
            RemoteConfig.getInstance(context).setLastPingTime(System.currentTimeMillis());
            RemoteConfig.getInstance(context).saveConfig(context);
            androidx.fragment.app.BaseApp.canShowRatePrompt = false;
        }
        return shown;
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(ImageLoader.appPromptMessage, appName);
    }

    @Override
    public String getPositiveText(Context context) {
        return context.getString(ImageLoader.promptPositiveButton);
    }

    @Override
    public void onRatePositive(Context context) {
        BatteryHelper.getInstance().openAppDetails(context);
    }

    @Override
    public void onDismissWithoutAction(Context context) {
        // No action needed
    }
}
