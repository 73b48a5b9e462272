// Part of the myTarget stand-in (the SDK is not served here): how many trackers an ad had, and when.
package stats;

public class StatsSnapshot {
    public final int trackerCount;
    public final long timestamp;

    public StatsSnapshot(int trackerCount, long timestamp) {
        this.trackerCount = trackerCount;
        this.timestamp = timestamp;
    }
}
