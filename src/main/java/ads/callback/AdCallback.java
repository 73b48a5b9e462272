package ads.callback;

import android.content.Context;

import ads.model.AdObject;
import ads.model.AdResult;

/**
 * What the interstitial controller hears: the ad is there to show (onAdDisplayed), none came
 * (onMessage), it was closed, or it was clicked (onAdClicked).
 */
public interface AdCallback {
    void onMessage(AdObject message);

    void onAdClosed(Context context);

    void onAdDisplayed(Context context, AdResult adInfo);

    void onAdClicked(Context context, AdResult adInfo);
}
