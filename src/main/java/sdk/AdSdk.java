package sdk;

/**
 * The app's ad SDK switch: BrowserApp hands it a listener at start, and the SDK is marked ready
 * only when the listener allows it for this process.
 */
public class AdSdk {

    public interface Listener {
        boolean shouldInit();
    }

    private static Listener listener;
    private static boolean initialized;

    public static synchronized void init(Listener l) {
        listener = l;
        initialized = l != null && l.shouldInit();
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized Listener getListener() {
        return listener;
    }
}
