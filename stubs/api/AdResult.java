// Part of the myTarget stand-in (the SDK is not served here): the outcome a native banner's callback hears.
package api;

public class AdResult {
    public final boolean loaded;
    public final String message;

    public AdResult(boolean loaded, String message) {
        this.loaded = loaded;
        this.message = message;
    }
}
