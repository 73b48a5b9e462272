package adproviders;

import android.content.Context;

/**
 * Ad unit of the extra native sources of a banner list.
 */
public class AdSourceProvider {
    public final Context context;
    public final String id;

    public AdSourceProvider(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
