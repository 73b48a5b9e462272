/*
 * Sets up the application process at startup and supplies the values its base class asks for.
 * onCreate loads configuration, starts the download bridge and ad SDK, installs a crash handler
 * that resets download status before passing the crash on, and untracks destroyed activities.
 * Update checks, full lifecycle tracking and app-open ads start only in the main process. The
 * remaining overrides give config file names, the native ad list, and whether an activity belongs
 * to the app rather than to an ad SDK.
 */
package free.video.downloader.app;

import app.config.LinkOpener;
import app.config.ProcessInfo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.supprot.design.widgit.open_ad.AppOpenManager;
import android.text.TextUtils;

import androidx.fragment.app.BaseApp;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.bytedance.sdk.openadsdk.activity.TTBaseActivity;
import com.google.android.gms.ads.AdActivity;
import com.inmobi.ads.rendering.InMobiAdActivity;
import com.my.target.common.MyTargetActivity;

import free.video.downloader.freevideodownloader.ads.MyAppOpenManager;

import java.util.ArrayList;

import app.download.DownloadBridge;
import downloads.DownloadStatusStore;

import app.update.notification.FeatureGate;
import app.update.UpdateManager;

import app.config.RemoteConfig;

import ads.config.AdListBuilder;

import loader.ConfigLoader;

import sdk.AdSdk;

import app.lifecycle.ActivityTracker;

import app.resids.DimenIds;

import ads.model.AdItem;

public class BrowserApp extends BaseApp {

    public static void copyToClipboard(Context context, String url) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("URL", url));
    }

    @Override
    public void onCreate() {
        // The flag is set before super.onCreate() runs, so anything the base class starts during
        // its own setup already sees it as true.
        AppOpenManager.isFullScreenAdShowing = true;
        super.onCreate();
        ConfigLoader.init(getApplicationContext());
        DownloadBridge.getInstance().init(this);
        // This listener answers true on every call, so it never holds back SDK initialisation.
        AdSdk.init(new AdSdk.Listener() {
            @Override
            public boolean shouldInit() {
                return true;
            }
        });
        // The previous handler is captured before being replaced so crashes can still be handed on
        // to it afterwards.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable th) {
                // Download status is reset first; the crash then goes to the earlier handler, or
                // the process exits with status 2 when there was none.
                DownloadStatusStore.getInstance().reset();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = defaultHandler;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(thread, th);
                } else {
                    System.exit(2);
                }
            }
        });
        // Unlike the registrations below, this destroy callback is added in every process, not
        // only the main one.
        registerActivityLifecycleCallbacks(new ActivityTracker.ActivityLifecycleCallbacks() {
            @Override // app.lifecycle.ActivityTracker.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker.untrack(activity, BrowserApp.this);
            }
        });
        RemoteConfig.Settings.getInstance().setDebug(false).apply();
        // On Android the main process is named after the package, so an equal name identifies it.
        final String processName = ProcessInfo.getCurrentProcessName(this);
        // Only the main process registers lifecycle tracking, updates and app-open ads
        if (TextUtils.equals(ProcessInfo.getPackageName(this), processName)) {
            registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
            UpdateManager.instance.init(this, false);
            new MyAppOpenManager(this);
        }
    }

    @Override
    public boolean isOwnActivity(Activity activity) {
        // Null and screens from the five listed ad SDKs return false; every other activity counts
        // as the app's own.
        return activity != null &&
                !(activity instanceof AdActivity) &&
                !(activity instanceof AppLovinFullscreenActivity) &&
                !(activity instanceof TTBaseActivity) &&
                !(activity instanceof InMobiAdActivity) &&
                !(activity instanceof MyTargetActivity);
    }

    @Override
    public String getConfigHost(Context context) {
        return "https://app-config.example";
    }

    @Override
    public String getConfigFileName(Context context) {
        return "common_config.json";
    }

    @Override
    public String getVersionFileName(Context context) {
        return "version.json";
    }

    @Override
    public ArrayList<AdItem> listNativeAds() {
        // When the gate is off a new empty list is returned, so callers never receive null.
        if (FeatureGate.isFeatureEnabled(this)) {
            String channel = LinkOpener.getUserInfoByType(this, 2);
            return AdListBuilder.createNativeAds(
                    this, channel, DimenIds.nativeAdDimen);
        }
        return new ArrayList<>();
    }

    private static AppComponent appComponent;

    /**
     * The injection component, made on first use.
     */
    public static synchronized AppComponent getAppComponent() {
        // Because the method is synchronized, concurrent first calls create only one component,
        // and every later call returns that same instance.
        if (appComponent == null) {
            appComponent = DaggerAppComponent.create();
        }
        return appComponent;
    }
}
