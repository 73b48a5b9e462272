package ads.model;

/**
 * An ad that ended: the ad that was shown (null when none loaded) and whether it was clicked.
 */
public class AdObject {
    private final AdResult ad;
    private final boolean clicked;

    public AdObject(AdResult ad, boolean clicked) {
        this.ad = ad;
        this.clicked = clicked;
    }

    public AdResult getAd() {
        return ad;
    }

    public boolean isClicked() {
        return clicked;
    }

    @Override
    public String toString() {
        return "AdObject{" + ad + ", clicked=" + clicked + "}";
    }
}
