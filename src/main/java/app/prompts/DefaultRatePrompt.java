/*
 * Fills the shared bottom sheet from BaseRatePrompt with fixed resource texts and an icon, and
 * keeps the base show logic unchanged, so it has no cooldown and writes no config.
 */
package app.prompts;

import android.content.Context;

import res.BaseApplication;
import res.ImageLoader;

/**
 * Default prompt: only shows its texts, without an action.
 */
public class DefaultRatePrompt extends BaseRatePrompt {

    @Override
    public int getIconRes() {
        return BaseApplication.defaultIcon;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(ImageLoader.defaultPromptTitle);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(ImageLoader.defaultPromptMessage);
    }

    @Override
    public String getPositiveText(Context context) {
        return context.getString(shared.SharedStrings.defaultPromptButton);
    }

    /**
     * The base click handler still cancels the sheet after this no-op.
     */
    @Override
    public void onRatePositive(Context context) {
        // No action needed
    }

    @Override
    public void onDismissWithoutAction(Context context) {
        // No action needed
    }
}
