// Part of the myTarget stand-in (the SDK is not served here): a loaded native ad, with the texts it shows.
package nativead;

public class NativeAd {
    public final String title;
    public final String description;
    public final String ctaText;

    public NativeAd(String title, String description, String ctaText) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
    }
}
