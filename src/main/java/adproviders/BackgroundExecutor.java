package adproviders;

import android.content.Context;

/**
 * Ad unit of the background (last) source of a splash or full-screen list.
 */
public class BackgroundExecutor {
    public final Context context;
    public final String id;

    public BackgroundExecutor(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
