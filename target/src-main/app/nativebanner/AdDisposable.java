package app.nativebanner;

/**
 * Called when an object is no longer needed, to free what it holds.
 */
public interface AdDisposable {

    /**
     * Release all resources for correct disposing
     */
    void dispose();
}
