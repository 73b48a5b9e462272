package free.video.downloader.activity;

/**
 * The browser as the app starts it.
 */
public abstract class MainActivity extends BrowserActivity {

    /** True while a start-up ad is ready to show; the continue-browsing question then waits. */
    public static boolean adReady;
}
