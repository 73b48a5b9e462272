package app.media2;

import java.io.Serializable;

public class TimingConfig implements Serializable{
    private int retries;
    private long delayMillis;
    private String label;

    private static final int defaultDelay = 1000;
    /**
     * 1000 * 10 gives 10000 milliseconds.
     */
    private static final int maxDelay = defaultDelay * 10;

    /**
     * Leaves retries and delay at 0 and label null; defaultDelay is not applied.
     */
    public TimingConfig() {
    }

    public TimingConfig(String label, int retries, long delayMillis) {
        setLabel(label);
        setRetries(retries);
        setDelayMillis(delayMillis);
    }

    public static int getDefaultDelay() {
        return defaultDelay;
    }

    public static int getMaxDelay() {
        return maxDelay;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setDelayMillis(long delayMillis) {
        // No clamping: a delay above getMaxDelay, or a negative one, is stored as given.
        this.delayMillis = delayMillis;
    }
}
