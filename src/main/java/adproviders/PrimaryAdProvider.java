package adproviders;

import android.content.Context;

/**
 * Ad unit of a primary full-screen (interstitial) source.
 */
public class PrimaryAdProvider {
    public final Context context;
    public final String id;

    public PrimaryAdProvider(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
