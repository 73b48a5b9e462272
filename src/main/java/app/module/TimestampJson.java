package app.module;

import org.json.JSONObject;

public class TimestampJson {
    private static final ModuleInfo moduleInfo = new ModuleInfo(TimestampJson.class.getName(), app.core.WallpaperConfig.getSource());

    // Wraps the given time, or the current time when none is given, as {"ts": ...}.
    public static JSONObject timestampJson(final Long timestampMillis) {
        final Long ts = timestampMillis == null ? System.currentTimeMillis() : timestampMillis;
        try {
            return new JSONObject().put("ts", ts);
        } catch (final Exception ignored) {
            return new JSONObject();
        }
    }
}
