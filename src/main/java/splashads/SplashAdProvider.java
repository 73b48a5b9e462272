package splashads;

import android.content.Context;

/**
 * Ad unit of the SDK layout source of a banner list.
 */
public class SplashAdProvider {
    public final Context context;
    public final String id;

    public SplashAdProvider(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
