package app.util2;

import android.content.Context;

import app.res.IntegerIds;

public class ExpiryChecker {
    public static boolean isActive(Context context) {
        long time = 0;
        try {
            // The resource value is stored in units of 10 seconds
            time = 10000L * context.getResources().getInteger(IntegerIds.EXPIRY_TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup throws, time stays 0 and the result is false. For example, a value of
        // 170000000 gives 1700000000000 ms.
        return time > System.currentTimeMillis();
    }
}
