// Part of the myTarget stand-in (the SDK is not served here): the content of a native banner ad.
package core;

public class NativeBannerData {
    public final String title;
    public final String description;
    public final String ctaText;

    public NativeBannerData(String title, String description, String ctaText) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
    }
}
