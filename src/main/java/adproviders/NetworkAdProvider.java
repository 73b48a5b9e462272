package adproviders;

import android.content.Context;

/**
 * Ad unit of a medium rectangle (MREC) source.
 */
public class NetworkAdProvider {
    public final Context context;
    public final String id;

    public NetworkAdProvider(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
