// Part of the myTarget stand-in (the SDK is not served here): hears how visible an ad view is.
package common;

public interface ViewabilityObserver {
    void onVisibilityChanged(boolean visible, float visiblePercent);
}
