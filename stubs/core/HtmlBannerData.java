// Part of the myTarget stand-in (the SDK is not served here): the content of an HTML banner ad.
package core;

public class HtmlBannerData {
    public final String html;

    public HtmlBannerData(String html) {
        this.html = html;
    }
}
