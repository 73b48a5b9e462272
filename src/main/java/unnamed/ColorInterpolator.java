package unnamed;

/**
 * Blends two ARGB colours channel by channel.
 */
public final class ColorInterpolator {

    private ColorInterpolator() {
    }

    /**
     * @param fraction 0 gives {@code from}, 1 gives {@code to}
     */
    public static int interpolate(float fraction, int from, int to) {
        int a = blend(from >>> 24, to >>> 24, fraction);
        int r = blend((from >> 16) & 0xff, (to >> 16) & 0xff, fraction);
        int g = blend((from >> 8) & 0xff, (to >> 8) & 0xff, fraction);
        int b = blend(from & 0xff, to & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
