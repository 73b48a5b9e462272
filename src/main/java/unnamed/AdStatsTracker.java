package unnamed;

/** Counts the ads the full-screen ad host has shown in this run. */
public class AdStatsTracker {
    private static int shown;

    public static synchronized void onAdShown() {
        shown++;
    }

    public static synchronized int getShownCount() {
        return shown;
    }
}
