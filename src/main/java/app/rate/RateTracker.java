/*
 * Counts rate-prompt showings in the private preferences "rate_tracker". recordPrompt adds one to
 * "count" and stores the current time as "last". getPromptCount reads the count, which is 0 when
 * nothing was ever recorded.
 */
package app.rate;

import android.content.Context;

/**
 * Keeps how often and when the rate sheet was offered.
 */
public class RateTracker {
    private static final String PREFS = "rate_tracker";

    public static void recordPrompt(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putInt("count", sp.getInt("count", 0) + 1)
                .putLong("last", System.currentTimeMillis())
                .apply();
    }

    public static int getPromptCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("count", 0);
    }
}
