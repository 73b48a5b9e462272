package unnamed;

import android.content.Context;
import android.view.View;

/** What the full-screen ad host hears from its request list. */
public interface AdEventListener {
    void onAdFailed(Context context, AdError error);

    void onAdClicked(Context context, View view);

    void onAdClosed(Context context);
}
