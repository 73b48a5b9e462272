package app.util;

public final class ProgressionUtils {

    private static final int floorMod(int value, int modulus) {
        int remainder = value % modulus;
        return remainder < 0 ? remainder + modulus : remainder;
    }

    /**
     * Returns the last value reached when stepping from start toward end, with end included. For
     * example, start 1, end 10, step 4 gives 10 - ((10 mod 4) - (1 mod 4)) = 9. A zero step
     * throws.
     */
    public static final int progressionLast(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - modularDifference(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + modularDifference(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    private static final int modularDifference(int first, int second, int modulus) {
        return floorMod(floorMod(first, modulus) - floorMod(second, modulus), modulus);
    }
}
