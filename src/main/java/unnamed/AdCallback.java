package unnamed;

/** What a screen hears back from AdManager.showAd. */
public interface AdCallback {
    /** Whether an ad is shown now; false means the screen goes on at once. */
    void isShow(boolean isShow);

    void closeAd();
}
