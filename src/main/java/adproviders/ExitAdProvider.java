package adproviders;

import android.content.Context;

/**
 * Ad unit of the local source of an offer list.
 */
public class ExitAdProvider {
    public final Context context;
    public final String id;

    public ExitAdProvider(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
