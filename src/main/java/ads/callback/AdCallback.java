package ads.callback;

import android.content.Context;

import ads.model.AdObject;
import ads.model.AdResult;

/**
 * What the interstitial controller hears: the ad is there to show (onAdDisplayed), none came
 * (onMessage), it was closed, or it was clicked (onAdLoadFailed, as the controller names it).
 */
public interface AdCallback {
    void onMessage(AdObject message);

    void onAdClosed(Context context);

    void onAdDisplayed(Context context, AdResult adInfo);

    void onAdLoadFailed(Context context, AdResult adInfo);
}
