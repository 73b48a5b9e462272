package app.download;

/** Switches of the download engine. */
public class DownloadFeatureFlags {
    private static DownloadFeatureFlags instance;
    private boolean enabled;

    public static synchronized DownloadFeatureFlags getInstance() {
        if (instance == null) {
            instance = new DownloadFeatureFlags();
        }
        return instance;
    }

    /** Whether the engine keeps its foreground state when no download is left. */
    public boolean isEnabled() {
        return enabled;
    }
}
