/*
 * Supplies the text, icon and button actions for a rating prompt built on BaseRatePrompt. The
 * positive action opens the help screen and turns logging off in the saved remote config.
 * Dismissing without acting may show an interstitial ad.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ads.preload.InterstitialAdManager;

import app.config.AppUtils2;
import app.config.RemoteConfig;
import free.video.downloader.activity.BrowserActivity;
import app.prompts.BaseRatePrompt;
import app.res.DrawableIds;
import app.res.StringIds;

import free.video.downloader.freevideodownloader.activity.HelpActivity;

public class BrowserWebView extends BaseRatePrompt {

    @Override
    public String getTitle(Context context) {
        // In right-to-left layouts the title is used unchanged; otherwise a question mark is
        // appended.
        if (AppUtils2.isRtl()) {
            return context.getString(StringIds.rate_title);
        } else {
            return context.getString(StringIds.rate_title) + "?";
        }
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(StringIds.rate_description);
    }

    @Override
    public String getPositiveText(Context context) {
        return context.getString(StringIds.rate_positive);
    }

    @Override
    public int getIconRes() {
        return DrawableIds.ic_rate;
    }

    @Override
    public void onRatePositive(Context context) {
        Intent helpIntent = new Intent(context, HelpActivity.class);
        context.startActivity(helpIntent);
        // Logging is switched off and then written by saveConfig, so the change outlives this
        // call.
        RemoteConfig.get(context).setLoggingEnabled(false);
        RemoteConfig.get(context).saveConfig(context);
        // Exit preparation and skipRefresh apply only when the prompt was shown from a
        // BrowserActivity; other contexts just get the help screen.
        if (context instanceof BrowserActivity) {
            BrowserActivity activity = (BrowserActivity) context;
            activity.prepareExit();
            activity.skipRefresh = true;
        }
    }

    @Override
    public void onDismissWithoutAction(Context context) {
        if (context instanceof Activity) {
            // An ad is shown only when the manager reports it both ready for this activity and
            // loaded, and null is passed as the show callback.
            if (InterstitialAdManager.getInstance().isAdReady((Activity) context)) {
                if (InterstitialAdManager.getInstance().hasLoadedAd()) {
                    InterstitialAdManager.getInstance().show((Activity) context, null);
                }
            }
        }
    }
}
