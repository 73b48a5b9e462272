// Part of the myTarget stand-in (the SDK is not served here): the answer to one ad request: native or HTML banner content.
package core;

public class AdSection {
    private final NativeBannerData nativeBannerData;
    private final HtmlBannerData htmlBannerData;

    public AdSection(NativeBannerData nativeBannerData, HtmlBannerData htmlBannerData) {
        this.nativeBannerData = nativeBannerData;
        this.htmlBannerData = htmlBannerData;
    }

    public NativeBannerData getNativeBannerData() {
        return nativeBannerData;
    }

    public HtmlBannerData getHtmlBannerData() {
        return htmlBannerData;
    }
}
