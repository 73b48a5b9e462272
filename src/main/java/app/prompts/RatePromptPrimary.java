/*
 * Puts two gates in front of BaseRatePrompt.show: a 24-hour cooldown from the expire time in
 * RemoteConfig, and notifications being disabled. After a successful show it stores connect
 * timeout 1 and the current time, saves the config and clears the global canShowRatePrompt flag;
 * the button opens app settings through MarketLauncher.
 */
package app.prompts;

import app.config.MarketLauncher;
import app.config.RemoteConfig;

import res.BaseApplication;
import res.ImageLoader;

import android.content.Context;

/**
 * Prompt that opens the PermissionHelper settings screen.
 */
public class RatePromptPrimary extends BaseRatePrompt {

    @Override
    public int getIconRes() {
        return BaseApplication.primaryIcon;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(ImageLoader.primaryPromptTitle);
    }

    @Override
    public boolean show(Context context) {
        // Frequency cap: at most 1 show per 24 hours
        long dayInMillis = 24L * 60 * 60 * 1000;
        // RatePromptSecondary reads and writes the same expire time, so a show of either one
        // starts the cooldown for both.
        if (System.currentTimeMillis() - RemoteConfig.getInstance(context).getExpireTime() < dayInMillis) {
            return false;
        }
        if (MarketLauncher.getInstance().areNotificationsEnabled(context)) {
            return false;
        }
        boolean shown = super.show(context);
        if (shown) {
            // RatePromptRouter tries this prompt only while the connect timeout is 0, so 1 keeps
            // it from being chosen again.
            RemoteConfig.getInstance(context).setConnectTimeout(1);
            RemoteConfig.getInstance(context).setExpireTime(System.currentTimeMillis());
            RemoteConfig.getInstance(context).saveConfig(context);
            androidx.fragment.app.BaseApp.canShowRatePrompt = false;
        }
        return shown;
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(ImageLoader.promptMessage);
    }

    @Override
    public String getPositiveText(Context context) {
        return context.getString(ImageLoader.promptPositiveButton);
    }

    @Override
    public void onRatePositive(Context context) {
        MarketLauncher.getInstance().openAppSettings(context);
    }

    @Override
    public void onDismissWithoutAction(Context context) {
        // No action needed
    }
}
