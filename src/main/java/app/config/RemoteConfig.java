/*
 * Holds the app's settings and counters in one process-wide object, loaded once from a single JSON
 * string in private SharedPreferences and written back whole by saveConfig. Setters change only
 * memory, so a caller must call saveConfig or saveToStorage for a change to survive a restart. A
 * first run finds no stored string, records the activation time and saves at once; each later load
 * marks the user as old. Settings is a separate switch staged on its instance and made current by
 * apply.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

/**
 * The app's kept state: purchase level, prompt counters and times, and the switches the settings
 * screen sets. One instance per process, read from the preferences at first use and written back
 * by saveConfig. Settings holds how the remote config (loader.ConfigLoader) is loaded.
 */
public class RemoteConfig {
    /**
     * The preferences file, and the one key under which the whole state is kept as JSON text.
     */
    private static final String PREFS = "remote_config_state";
    private static final String KEY_STATE = "state";
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully loaded
     * instance.
     */
    private static volatile RemoteConfig instance;

    /**
     * Not saved; load sets it when a stored state exists, so it is false only in the process that
     * made the first save.
     */
    private boolean oldUser;

    private int maxRetries;
    private boolean cacheEnabled;
    private boolean loggingEnabled = true; // the help banner shows until it is tapped
    private int maxAttempts = -1; // the chosen language (LocaleTable); -1 until one is chosen
    private boolean autoCheck;
    private int sampleRate;
    private int pageSize;
    /**
     * Strings start empty rather than null, so their getters return "" before anything is set.
     */
    private String cdnUrl = "";
    private String token = "";
    private boolean strictMode;
    private int retryLimit;
    private int connectTimeout;
    private long lastPingTime;
    private long expireTime;
    private int retryDelay;
    private int pollInterval;
    private long lastReportTime;
    private long activationTime;
    private boolean remoteEnabled;
    private long updateTime;
    private int taskCount;
    private boolean verbose;
    private boolean adOnly;
    private String host = "";
    private String appVersion = "";
    private String serverUrl = "";

    /**
     * The outer check skips the lock once loaded; the inner one stops two threads from both
     * loading. The application context is preferred so the singleton does not hold an Activity,
     * with the given context as fallback when it is null.
     */
    public static RemoteConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = load(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /**
     * get, from and retryLimit below all return the same singleton; despite its name,
     * retryLimit(Context) returns the instance, not the field.
     */
    public static RemoteConfig get(Context context) {
        return getInstance(context);
    }

    public static RemoteConfig from(Context context) {
        return getInstance(context);
    }

    public static RemoteConfig retryLimit(Context context) {
        return getInstance(context);
    }

    private static RemoteConfig load(Context context) {
        RemoteConfig config = new RemoteConfig();
        // Null means nothing was ever saved, which is how a first run is told apart.
        String saved = prefs(context).getString(KEY_STATE, null);
        if (saved == null) {
            // First start: the activation time is now.
            config.activationTime = System.currentTimeMillis();
            // Saving at once fixes the activation time; without it each start before some later
            // save would look like a first run and take a new time.
            config.saveConfig(context);
            return config;
        }
        // Set before parsing, so even an unreadable stored string counts as an old user.
        config.oldUser = true;
        try {
            JSONObject json = new JSONObject(saved);
            // Each opt call falls back to the field's current value when the key is absent or
            // can't be read as that type, so a state saved with fewer keys still loads; one
            // without maxAttempts keeps -1.
            config.maxRetries = json.optInt("maxRetries", config.maxRetries);
            config.cacheEnabled = json.optBoolean("cacheEnabled", config.cacheEnabled);
            config.loggingEnabled = json.optBoolean("loggingEnabled", config.loggingEnabled);
            config.maxAttempts = json.optInt("maxAttempts", config.maxAttempts);
            config.autoCheck = json.optBoolean("autoCheck", config.autoCheck);
            config.sampleRate = json.optInt("sampleRate", config.sampleRate);
            config.pageSize = json.optInt("pageSize", config.pageSize);
            config.cdnUrl = json.optString("cdnUrl", config.cdnUrl);
            config.token = json.optString("token", config.token);
            config.strictMode = json.optBoolean("strictMode", config.strictMode);
            config.retryLimit = json.optInt("retryLimit", config.retryLimit);
            config.connectTimeout = json.optInt("connectTimeout", config.connectTimeout);
            config.lastPingTime = json.optLong("lastPingTime", config.lastPingTime);
            config.expireTime = json.optLong("expireTime", config.expireTime);
            config.retryDelay = json.optInt("retryDelay", config.retryDelay);
            config.pollInterval = json.optInt("pollInterval", config.pollInterval);
            config.lastReportTime = json.optLong("lastReportTime", config.lastReportTime);
            config.activationTime = json.optLong("activationTime", config.activationTime);
            config.remoteEnabled = json.optBoolean("remoteEnabled", config.remoteEnabled);
            config.updateTime = json.optLong("updateTime", config.updateTime);
            config.taskCount = json.optInt("taskCount", config.taskCount);
            config.verbose = json.optBoolean("verbose", config.verbose);
            config.adOnly = json.optBoolean("adOnly", config.adOnly);
            config.host = json.optString("host", config.host);
            config.appVersion = json.optString("appVersion", config.appVersion);
            config.serverUrl = json.optString("serverUrl", config.serverUrl);
        } catch (Exception e) {
            // A parse failure leaves defaults in every field not yet read; the bad string stays
            // stored until the next saveConfig overwrites it.
            Log.w("RemoteConfig", "kept state unreadable", e);
        }
        return config;
    }

    /**
     * Writes every field except oldUser under the key names load reads, so a field added to one
     * method must be added to the other. synchronized keeps two saves from interleaving.
     */
    public synchronized void saveConfig(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("maxRetries", maxRetries);
            json.put("cacheEnabled", cacheEnabled);
            json.put("loggingEnabled", loggingEnabled);
            json.put("maxAttempts", maxAttempts);
            json.put("autoCheck", autoCheck);
            json.put("sampleRate", sampleRate);
            json.put("pageSize", pageSize);
            json.put("cdnUrl", cdnUrl);
            json.put("token", token);
            json.put("strictMode", strictMode);
            json.put("retryLimit", retryLimit);
            json.put("connectTimeout", connectTimeout);
            json.put("lastPingTime", lastPingTime);
            json.put("expireTime", expireTime);
            json.put("retryDelay", retryDelay);
            json.put("pollInterval", pollInterval);
            json.put("lastReportTime", lastReportTime);
            json.put("activationTime", activationTime);
            json.put("remoteEnabled", remoteEnabled);
            json.put("updateTime", updateTime);
            json.put("taskCount", taskCount);
            json.put("verbose", verbose);
            json.put("adOnly", adOnly);
            json.put("host", host);
            json.put("appVersion", appVersion);
            json.put("serverUrl", serverUrl);
            // apply writes in the background; the object in memory is already current, so the
            // caller does not wait.
            prefs(context).edit().putString(KEY_STATE, json.toString()).apply();
        } catch (Exception e) {
            Log.w("RemoteConfig", "state not saved", e);
        }
    }

    public void saveToStorage(Context context) {
        saveConfig(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isOldUser() {
        return oldUser;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public boolean isAutoCheck() {
        return autoCheck;
    }

    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * pageSize has no setter, so only load changes it.
     */
    public int getPageSize() {
        return pageSize;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getToken() {
        return token;
    }

    /** The download folder the settings screen's pickers chose. */
    public void setToken(String token) {
        // Null is stored as "", so the field never holds null and its saved value is always a
        // string.
        this.token = token == null ? "" : token;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getLastPingTime() {
        return lastPingTime;
    }

    public void setLastPingTime(long lastPingTime) {
        this.lastPingTime = lastPingTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    public long getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(long lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    /**
     * There is no setter; load sets this only on a first run, so it marks when the kept state was
     * first created.
     */
    public long getActivationTime() {
        return activationTime;
    }

    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setAdOnly(boolean adOnly) {
        this.adOnly = adOnly;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** How the remote config is loaded; apply() makes these the settings in force. */
    public static class Settings {
        /**
         * debug is staged on this instance and copied to the static debugApplied only by apply, so
         * isDebug sees no change until apply is called.
         */
        private static final Settings INSTANCE = new Settings();
        /**
         * volatile so a value applied on one thread is seen by isDebug on others.
         */
        private static volatile boolean debugApplied;
        private boolean debug;

        public static Settings getInstance() {
            return INSTANCE;
        }

        /**
         * Returns this so calls chain, as in Settings.getInstance().setDebug(true).apply().
         */
        public Settings setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void apply() {
            debugApplied = debug;
        }

        public static boolean isDebug() {
            return debugApplied;
        }
    }
}
