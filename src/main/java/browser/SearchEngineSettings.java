package browser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser's page and search settings: ad blocking, saved form data, the user agent and the
 * search engine (index 0 is the user's own address, kept as its name).
 */
public final class SearchEngineSettings {

    private static final String PREFERENCES = "settings";
    private static final String AD_BLOCK = "adBlock";
    private static final String SAVE_PASSWORD = "savePasswords";
    private static final String SEARCH_ENGINE = "searchEngine";
    private static final String SEARCH_URL = "searchUrl";
    private static final String USER_AGENT = "userAgentType";

    /** Search addresses of engines 1 to 10, in the settings list's order; %s is the query. */
    private static final String[] ENGINES = {
            "https://www.google.com/search?q=%s",
            "https://www.ask.com/web?q=%s",
            "https://www.bing.com/search?q=%s",
            "https://search.yahoo.com/search?p=%s",
            "https://startpage.com/do/search?query=%s",
            "https://startpage.com/do/m/mobilesearch?query=%s",
            "https://duckduckgo.com/?q=%s",
            "https://duckduckgo.com/lite/?q=%s",
            "https://www.baidu.com/s?wd=%s",
            "https://yandex.ru/search/?text=%s",
    };

    private SearchEngineSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isAdBlockEnabled(Context context) {
        return prefs(context).getBoolean(AD_BLOCK, false);
    }

    public static void setAdBlockEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(AD_BLOCK, enabled).apply();
    }

    /** Whether the URL blocker is on, as the page clients read it. */
    public static boolean getPrefs(Context context) {
        return isAdBlockEnabled(context);
    }

    public static boolean isSavePassword(Context context) {
        return prefs(context).getBoolean(SAVE_PASSWORD, true);
    }

    public static void setSavePassword(Context context, boolean save) {
        prefs(context).edit().putBoolean(SAVE_PASSWORD, save).apply();
    }

    /** Pages keep form data while passwords are saved. */
    public static boolean isSaveFormEnabled(Context context) {
        return isSavePassword(context);
    }

    public static int getUserAgentType(Context context) {
        return prefs(context).getInt(USER_AGENT, 1);
    }

    public static int getSearchEngineIndex(Context context) {
        return prefs(context).getInt(SEARCH_ENGINE, 1);
    }

    public static void setSearchEngineIndex(Context context, int index) {
        prefs(context).edit().putInt(SEARCH_ENGINE, index).apply();
    }

    public static String getSearchEngineName(Context context) {
        return prefs(context).getString(SEARCH_URL, ENGINES[0]);
    }

    public static void setSearchEngineName(Context context, String name) {
        prefs(context).edit().putString(SEARCH_URL, name).apply();
    }

    /**
     * The chosen engine's search address, %s standing for the query. A custom address without %s
     * gets the query appended.
     */
    public static String getSearchUrl(Context context) {
        int index = getSearchEngineIndex(context);
        if (index >= 1 && index <= ENGINES.length) {
            return ENGINES[index - 1];
        }
        String custom = getSearchEngineName(context);
        return custom.contains("%s") ? custom : custom + "%s";
    }

    /** Whether a search engine has been stored (by the user or after the first interstitial). */
    public static boolean isConfigured(Context context) {
        return prefs(context).contains(SEARCH_ENGINE);
    }

    /** Stores the engine in use, so that it is kept as the user's from now on. */
    public static void configure(Context context) {
        prefs(context).edit().putInt(SEARCH_ENGINE, prefs(context).getInt(SEARCH_ENGINE, 1)).apply();
    }
}
