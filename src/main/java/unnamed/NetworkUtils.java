package unnamed;

import android.content.Context;

import app.remote.JsonConfig;

/** Limits of the full-screen ad host from the remote config. */
public class NetworkUtils {
    /** How many ads may be closed in a row without a click before the host closes. */
    public static int getAdLimit(Context context) {
        return JsonConfig.getInt(context, "funny_ad_close_limit", 3);
    }
}
