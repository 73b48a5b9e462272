package adproviders;

import android.content.Context;

/**
 * Ad unit of a brand (large native) source.
 */
public class UserAgentProvider {
    public final Context context;
    public final String id;

    public UserAgentProvider(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
