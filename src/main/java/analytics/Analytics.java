package analytics;

/**
 * The ad slots' reporting: before a native ad loads or shows, the language table its reports are
 * labelled with is registered here.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();
    private Object localeTable;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object table) {
        localeTable = table;
    }

    public synchronized Object getLocaleTable() {
        return localeTable;
    }
}
