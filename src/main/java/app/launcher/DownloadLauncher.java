package app.launcher;

import downloads.DownloadStatusStore;

/**
 * The downloads left running from the last visit; declining to resume them cancels them.
 */
public final class DownloadLauncher {

    private static final DownloadLauncher INSTANCE = new DownloadLauncher();

    private DownloadLauncher() {
    }

    public static DownloadLauncher getInstance() {
        return INSTANCE;
    }

    /** Stops every download (each keeps its bytes) and forgets the stopped ones. */
    public void cancel() {
        DownloadStatusStore store = DownloadStatusStore.getInstance();
        store.reset();
        store.clearStopped();
    }
}
