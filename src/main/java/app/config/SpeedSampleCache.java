package app.config;

import java.util.HashMap;

/** Download speed from the last two byte counts seen under each key, in bytes per second. */
public class SpeedSampleCache {
    private static final HashMap<String, long[]> samples = new HashMap<>();

    /**
     * Records the count and returns the speed since the previous sample, or 0 when there is none
     * yet or the samples are less than 0.5 s apart (then the last speed is kept).
     */
    public static synchronized long computeSpeed(String key, long bytes) {
        long now = System.currentTimeMillis();
        long[] last = samples.get(key);
        if (last == null || bytes < last[1]) {
            samples.put(key, new long[]{now, bytes, 0});
            return 0;
        }
        long elapsed = now - last[0];
        if (elapsed < 500) {
            return last[2];
        }
        long speed = (bytes - last[1]) * 1000 / elapsed;
        samples.put(key, new long[]{now, bytes, speed});
        return speed;
    }
}
