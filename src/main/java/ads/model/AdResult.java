package ads.model;

import android.view.View;

/**
 * A loaded ad: the request that gave it, its source tag and, for a native or banner ad, its view.
 */
public class AdResult {
    private final AdItem item;
    private final View adView;

    public AdResult(AdItem item, View adView) {
        this.item = item;
        this.adView = adView;
    }

    public AdItem getItem() {
        return item;
    }

    public View getAdView() {
        return adView;
    }

    /** The source the ad came from, as its request names it (the order key). */
    public String getTag() {
        return item == null ? "" : item.getOrderKey();
    }

    @Override
    public String toString() {
        return "AdResult{" + item + "}";
    }
}
