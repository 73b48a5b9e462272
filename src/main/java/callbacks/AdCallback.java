package callbacks;

import android.content.Context;

import ads.model.AdObject;
import ads.model.AdResult;

/** What a full-screen ad slot hears from its request list. */
public interface AdCallback {
    void onLoaded(Context context, AdResult ad);

    void onFailed(Context context);

    void onClosed(AdObject ad);

    void onClicked(Context context, AdResult ad);
}
