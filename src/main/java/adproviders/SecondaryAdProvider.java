package adproviders;

import android.content.Context;

/**
 * Ad unit of the SDK full-screen source of a splash list.
 */
public class SecondaryAdProvider {
    public final Context context;
    public final String id;

    public SecondaryAdProvider(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
