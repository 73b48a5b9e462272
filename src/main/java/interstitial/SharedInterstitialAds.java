/*
 * Lazily creates one shared InterstitialAds instance; synchronization makes concurrent first calls
 * get the same object.
 */
package interstitial;

public class SharedInterstitialAds extends InterstitialAds {

    private static SharedInterstitialAds instance;

    public static synchronized SharedInterstitialAds getInstance() {
        if (instance == null) {
            instance = new SharedInterstitialAds();
        }
        return instance;
    }
}
