package adproviders;

import android.content.Context;

/**
 * Ad unit of the SDK native source of a banner list.
 */
public class BaseApplication {
    public final Context context;
    public final String id;

    public BaseApplication(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
