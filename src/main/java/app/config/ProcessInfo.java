/*
 * Finds the current process's name through three fallbacks in order: the platform call on Android
 * 9 and later, the ActivityManager's process list matched by pid, then the first entry of
 * /proc/self/cmdline. A step that yields nothing passes on to the next, and null comes back only
 * when all three fail.
 */
package app.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The name of the process this code runs in and the app's package name, which is the name of the
 * app's main process.
 */
public final class ProcessInfo {

    private ProcessInfo() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The current process's name, or null when it can't be found. */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // cmdline holds the process's arguments separated by NUL bytes; the first one is the
        // process name, so "app:remote" followed by a NUL yields "app:remote".
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            // read returns -1 on an empty file, which leaves end at 0 and gives null; a name
            // longer than 256 bytes is cut off.
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
