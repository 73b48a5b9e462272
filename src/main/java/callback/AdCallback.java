package callback;

import android.content.Context;

import ads.model.AdObject;
import ads.model.AdResult;

/**
 * What the shared interstitial hears: closed, none came (onAdFailed), loaded (onAdShown) and
 * clicked (onAdClicked), as InterstitialAds names them.
 */
public interface AdCallback {
    void onAdClosed(AdObject ad);

    void onAdFailed(Context context);

    void onAdShown(Context context, AdResult result);

    void onAdClicked(Context context, AdResult result);
}
