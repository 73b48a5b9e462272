package androidx.core.app;

/**
 * The app's switch (an app class under a library package name) for showing a loaded interstitial
 * at once when it is ready; off, the browser only lifts its loading cover.
 */
public final class QuickAction {
    public static boolean showAds = true;

    private QuickAction() {
    }
}
