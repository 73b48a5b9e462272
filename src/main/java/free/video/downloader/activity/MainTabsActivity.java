package free.video.downloader.activity;

/**
 * The launcher: the browser screen with its tabs.
 */
public class MainTabsActivity extends MainActivity {
}
