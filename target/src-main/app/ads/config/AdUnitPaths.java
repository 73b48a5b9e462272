package app.ads.config;

public class AdUnitPaths {
    public static String getRewardedAdUnit() {
        return "/6499/example/rewarded";
    }

    public static String getAppOpenAdUnit() {
        return "/6499/example/app-open";
    }

    public static String getNativeAdUnit() {
        // Each path is chosen about half the time, picked anew on every call.
        if ( Math.random() < 0.5) {
            return "/6499/example/native";
        } else {
            return "/6499/example/native-video";
        }
    }

    public static String getInterstitialAdUnit() {
        return "/6499/example/interstitial";
    }

    public static String getBannerAdUnit() {
        return "/6499/example/banner";
    }
}
