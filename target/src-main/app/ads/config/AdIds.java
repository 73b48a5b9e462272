package app.ads.config;

/**
 * Each getter builds its result on every call; none caches it.
 */
public class AdIds {
    public static String getAppId() {
        return "ca-app-pub-0000000000000000~0000000000";
    }

    public static String getAppIdRandom() {
        // Math.random() is in [0,1), so each branch runs about half the time, chosen again per
        // call.
        if ( Math.random() < 0.5) {
            return "ca-app-pub-0000000000000000~0000000000";
        } else {
            return "ca-app-pub-0000000000000000~0000000000";
        }

    }

    public static String getAppIdAlt() {
        if ( Math.random() < 0.5) {
            return "ca-app-pub-0000000000000000~0000000000";
        } else {
            return "ca-app-pub-0000000000000000~0000000000";
        }
    }

    public static String getAppIdPlain() {
        return "ca-app-pub-0000000000000000~0000000000";
    }



    public static String getAppIdRandomAlt() {
        if ( Math.random() < 0.5 ) {
            return "ca-app-pub-0000000000000000~0000000000";
        } else {
            return  "ca-app-pub-0000000000000000~0000000000";
        }

    }

    public static String getAppIdFallback() {
        return "ca-app-pub-0000000000000000~0000000000";
    }

}
