package policy;

import free.video.downloader.freevideodownloader.R;

/** String ids under the names the code uses; each reads the generated R. */
public final class PolicyStrings {
    public static int privacyPolicyLabel = R.string.prefs_privacy_policy;
}
