package app.prefs;

import android.content.Context;

import app.remote.JsonConfig;

/** Values of the remote config (app.remote.JsonConfig) under the name the country lookup uses. */
public class Prefs {
    public static String getString(Context context, String key, String defaultValue) {
        return JsonConfig.getString(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return JsonConfig.getBoolean(context, key, defaultValue);
    }
}
