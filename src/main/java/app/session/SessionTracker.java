package app.session;

import android.content.Context;

/**
 * Marks that the rate sheet was offered during this run of the app.
 */
public class SessionTracker {
    private static boolean promptedThisSession;

    public static void recordPrompt(Context context) {
        promptedThisSession = true;
    }

    public static boolean isPromptedThisSession() {
        return promptedThisSession;
    }
}
