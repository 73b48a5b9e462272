package app.ui;

import ads.preload.PrivacyPolicyHelper;

/**
 * App-wide state the page clients read.
 */
public class BaseApplication {

    public static final BaseApplication instance = new BaseApplication();

    /** True once the privacy policy has been shown and accepted in this process. */
    public boolean isPrivacyPolicyAccepted() {
        return PrivacyPolicyHelper.privacyAccepted;
    }

    /** The browser's cover while an interstitial is asked for. */
    public static final AdBlockChecker blockChecker = new AdBlockChecker();
}
