package app.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote config (common_config.json) as last loaded by loader.ConfigLoader: kept in the app's
 * preferences so that it survives a restart, and read from memory after the first use.
 */
public class JsonConfig {
    private static final String PREFS = "common_config";
    private static final String KEY_JSON = "json";

    private static volatile JSONObject current;

    /** The cached config text, or "" before any config was loaded. */
    public static String loadJson(Context context) {
        return prefs(context).getString(KEY_JSON, "");
    }

    /** Keeps a freshly loaded config; text that is no JSON object is refused. */
    public static boolean store(Context context, String json) {
        try {
            JSONObject parsed = new JSONObject(json);
            prefs(context).edit().putString(KEY_JSON, json).apply();
            current = parsed;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads the cached config again, as the app does when it starts. */
    public static void reload(Context context) {
        current = parse(loadJson(context));
    }

    public static JSONObject get(Context context) {
        JSONObject config = current;
        if (config == null) {
            config = parse(context == null ? "" : loadJson(context));
            current = config;
        }
        return config;
    }

    public static String getString(Context context, String key, String defaultValue) {
        JSONObject config = get(context);
        return config.has(key) ? config.optString(key, defaultValue) : defaultValue;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return get(context).optInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return get(context).optLong(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).optBoolean(key, defaultValue);
    }

    /** A list value: a JSON array, or one string of comma-separated items. */
    public static List<String> getList(Context context, String key) {
        List<String> list = new ArrayList<>();
        JSONObject config = get(context);
        JSONArray array = config.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) list.add(item);
            }
        } else {
            for (String item : config.optString(key, "").split(",")) {
                if (!TextUtils.isEmpty(item.trim())) list.add(item.trim());
            }
        }
        return list;
    }

    private static JSONObject parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) return new JSONObject(json);
        } catch (Exception ignored) {
        }
        return new JSONObject();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
