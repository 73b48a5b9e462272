package androidx.fragment.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.FirstProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ads.model.AdItem;
import app.lifecycle.ActivityTracker;

/**
 * The app's base Application (an app class under a library package name). It keeps the state the
 * whole process shares and asks its subclass, through the abstract methods, which activities are
 * the app's own, where the config and version files live and which native ads to list.
 */
public abstract class BaseApp extends Application {

    /** True until a rate prompt has shown in this process. */
    public static boolean canShowRatePrompt = true;

    private static final Set<String> reportedSites = Collections.synchronizedSet(new HashSet<>());
    private static BaseApp instance;

    private Activity topActivity;
    private ArrayList<AdItem> nativeAds = new ArrayList<>();

    /** The sites already reported in this process. */
    public static Set<String> getReportedSites() {
        return reportedSites;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    /** True for the app's own activities; false for null and for the ad networks' screens. */
    public abstract boolean isOwnActivity(Activity activity);

    /** The host the config and version files are fetched from. */
    public abstract String getConfigHost(Context context);

    /** The remote config's file name. */
    public abstract String getConfigFileName(Context context);

    /** The version file's name. */
    public abstract String getVersionFileName(Context context);

    /** The native ads the app lists. */
    public abstract ArrayList<AdItem> listNativeAds();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirstProcess.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (isOwnActivity(activity)) {
                    topActivity = activity;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
        nativeAds = listNativeAds();
    }

    /** The app's own activity last resumed and not yet destroyed, or null. */
    public Activity getTopActivity() {
        return topActivity;
    }

    public ArrayList<AdItem> getNativeAds() {
        return nativeAds;
    }

    /** The remote config's address: the subclass's host and file name. */
    public String getConfigUrl() {
        return join(getConfigHost(this), getConfigFileName(this));
    }

    /** The version file's address. */
    public String getVersionUrl() {
        return join(getConfigHost(this), getVersionFileName(this));
    }

    private static String join(String host, String file) {
        if (TextUtils.isEmpty(host)) {
            return file;
        }
        return host.endsWith("/") ? host + file : host + "/" + file;
    }
}
