// Part of the myTarget stand-in (the SDK is not served here): the four window insets, in pixels,
// that MyTargetActivity lays its bar views out by.
package windowinsets;

public class InsetsValues {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsValues(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
