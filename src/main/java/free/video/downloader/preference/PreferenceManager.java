package free.video.downloader.preference;

import android.content.Context;
import android.content.SharedPreferences;

import free.video.downloader.freevideodownloader.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The browser's own settings, kept in the "settings" preferences file.
 */
@Singleton
public class PreferenceManager {

    private static final String PREFERENCES = "settings";
    private static final String NIGHT_MODE = "nightMode";
    private static final String SUGGESTION_URL = "suggestionUrl";

    private final SharedPreferences preferences;

    @Inject
    public PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @param supported whether this screen may show night mode at all (not on extra-large screens)
     * @return true when night mode is on and supported
     */
    public boolean isNightModeEnabled(boolean supported) {
        return supported && preferences.getBoolean(NIGHT_MODE, false);
    }

    public void setNightModeEnabled(boolean enabled) {
        preferences.edit().putBoolean(NIGHT_MODE, enabled).apply();
    }

    /**
     * The suggestion service's address, "%s" standing for the typed words.
     */
    public String getSuggestionUrl(Context context) {
        return preferences.getString(SUGGESTION_URL, context.getString(R.string.suggest_url));
    }
}
