// Part of the myTarget stand-in (the SDK is not served here): the timing and counters of one ad load.
package core;

public class LoadMetric {
    public final int slotId;
    public final MetricSource source;
    public long startTime;
    public int loads;
    public int repeats;

    private LoadMetric(int slotId, MetricSource source) {
        this.slotId = slotId;
        this.source = source;
    }

    public static LoadMetric forSection(int slotId, int kind, MetricSource source) {
        return new LoadMetric(slotId, source);
    }

    public static LoadMetric forLoad(int slotId, RequestParams params, int kind, MetricSource source) {
        return new LoadMetric(slotId, source);
    }

    public void start(int kind, int value) {
        startTime = System.currentTimeMillis();
        loads++;
    }

    public void record(int kind, int value) {
        repeats += value;
    }
}
