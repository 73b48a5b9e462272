package ads.preload;

import android.app.Activity;
import android.content.Context;

import app.config.RemoteConfig;

/**
 * Base of the ad slots: keeps the pacing of their ads (attempts, the time of the last shown
 * full-screen ad) and whether the user has seen the privacy policy, which lets the browser's
 * pages keep running in the background.
 */
public class PrivacyPolicyHelper {
    public static boolean privacyAccepted = false;

    private int attempts;
    private long lastAttemptTime;

    /** The settings screen's privacy item: the policy has been put before the user. */
    public void show(Activity activity) {
        privacyAccepted = true;
    }

    protected void recordAttempt(Context context) {
        attempts++;
        lastAttemptTime = System.currentTimeMillis();
    }

    /** A full-screen ad went on screen at the time: the next one waits its interval from there. */
    protected void recordShow(Context context, long time) {
        RemoteConfig.getInstance(context).setUpdateTime(time);
        RemoteConfig.getInstance(context).saveConfig(context);
    }

    protected void resetState() {
        attempts = 0;
        lastAttemptTime = 0L;
    }

    public int getAttempts() {
        return attempts;
    }

    public long getLastAttemptTime() {
        return lastAttemptTime;
    }

    /** A full-screen ad of the slot was closed: its pacing starts afresh. */
    protected void onAdDismissed(Activity activity) {
        resetState();
    }

    /** The settings screen closes the item when it comes back; show leaves nothing on screen. */
    public void dismiss() {
    }
}
