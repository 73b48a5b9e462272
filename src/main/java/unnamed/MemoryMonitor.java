/*
 * Reports the system's low-memory flag as it stands at call time.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Asks the system whether it is running low on memory.
 */
public final class MemoryMonitor {

    private MemoryMonitor() {
    }

    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the activity service, low memory is reported as false.
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills info in place.
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}
