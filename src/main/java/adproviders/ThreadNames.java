package adproviders;

/**
 * The size factor of a list's native ads (dp of the ad's small side).
 */
public class ThreadNames {
    private final float factor;

    public ThreadNames(float factor) {
        this.factor = factor;
    }

    public float getFactor() {
        return factor;
    }
}
