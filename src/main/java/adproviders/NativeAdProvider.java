package adproviders;

import android.content.Context;

/**
 * Ad unit of the SDK simple native source of an offer list.
 */
public class NativeAdProvider {
    public final Context context;
    public final String id;

    public NativeAdProvider(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
