package app.ads;

import adapter.VideoAdapterBase;

/**
 * InMobi interstitial (account) ad adapter.
 */
public class UserAgentProvider extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "InMobiInterstitial";
    }
}
