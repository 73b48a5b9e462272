/*
 * Keeps eight values in memory, read once from the private "settings_store" preferences when the
 * single instance is made, and written back together by saveToStorage or its alias save. Setters
 * change only memory, so a change is lost unless a save follows. getThemeMode and getThemeId
 * return the same field.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own kept state between runs: the last screen and tab, prompt counters and switches.
 * Values live in memory and are written by saveToStorage.
 */
public class SettingsStore {

    private static final String FILE = "settings_store";
    /**
     * Created lazily inside the synchronized getInstance, which is the only way this field is
     * read.
     */
    private static SettingsStore instance;

    private int count;
    private int interval;
    private String text;
    private long timestamp;
    private int level;
    private boolean enabled;
    private int themeMode;
    private boolean helpShown;

    /**
     * Each constructor call reads the preferences afresh, so a second instance sees only what was
     * saved, not another instance's unsaved changes.
     */
    protected SettingsStore(Context context) {
        // Missing keys give zero, false, or "" for text.
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        count = sp.getInt("count", 0);
        interval = sp.getInt("interval", 0);
        text = sp.getString("text", "");
        timestamp = sp.getLong("timestamp", 0);
        level = sp.getInt("level", 0);
        enabled = sp.getBoolean("enabled", false);
        themeMode = sp.getInt("theme_mode", 0);
        helpShown = sp.getBoolean("help_shown", false);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context; the application context of the first caller is the
            // one read from.
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    public void saveToStorage(Context context) {
        // All eight keys go in one edit; apply writes in the background while memory is already
        // current.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putInt("count", count)
                .putInt("interval", interval)
                .putString("text", text)
                .putLong("timestamp", timestamp)
                .putInt("level", level)
                .putBoolean("enabled", enabled)
                .putInt("theme_mode", themeMode)
                .putBoolean("help_shown", helpShown)
                .apply();
    }

    public void save(Context context) {
        saveToStorage(context);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getThemeMode() {
        return themeMode;
    }

    public int getThemeId() {
        return themeMode;
    }

    public boolean isHelpShown() {
        return helpShown;
    }

    public void setHelpShown(boolean helpShown) {
        this.helpShown = helpShown;
    }
}
