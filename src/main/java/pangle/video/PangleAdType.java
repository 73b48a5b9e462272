/*
 * Pangle interstitial source whose only behaviour is its tag, PangleInterstitial.
 */
package pangle.video;

import adapter.VideoAdapterBase;

/**
 * Pangle interstitial ad adapter.
 */
public class PangleAdType extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "PangleInterstitial";
    }
}
