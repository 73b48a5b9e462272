package callbacks;

import android.content.Context;
import android.view.View;

import ads.model.AdObject;
import ads.model.AdResult;

/** What a native ad slot hears from its request list. */
public interface NativeAdCallback {
    void onClosed(AdObject ad);

    /** No source of the list gave an ad. */
    void onEmpty();

    void onClicked(Context context, AdResult ad);

    void onRendered(Context context, View adView, AdResult ad);
}
