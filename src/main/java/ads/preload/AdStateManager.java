/*
 * Lazily creates one shared AdStateManager on first call and returns it afterwards; reEnable
 * clears the static disabled flag, which is shared by every caller rather than held per instance.
 */
package ads.preload;

public class AdStateManager extends PrivacyPolicyHelper {
    private static AdStateManager instance;
    public static boolean disabled;

    private AdStateManager() {}

    public static AdStateManager getInstance() {
        if (instance == null) {
            instance = new AdStateManager();
        }
        return instance;
    }

    public void reEnable() {
        try {
            disabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
