package common;

import android.content.Context;

import app.remote.JsonConfig;

/** Whether the app runs without a remote config (none loaded and cached yet). */
public class ConfigState {
    public static boolean isNoConfig(Context context) {
        return JsonConfig.get(context).length() == 0;
    }
}
