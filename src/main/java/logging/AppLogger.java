package logging;

/** Whether the ad SDKs log at debug level; off in the shipped app. */
public class AppLogger {
    public static boolean debugEnabled = false;
    public static boolean isDebug = false;
}
