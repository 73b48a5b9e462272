package adproviders;

import android.content.Context;

/**
 * Ad unit of a logo (small native) source.
 */
public class LocalAdProvider {
    public final Context context;
    public final String id;

    public LocalAdProvider(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
