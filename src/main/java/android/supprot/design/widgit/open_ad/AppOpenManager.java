package android.supprot.design.widgit.open_ad;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.BaseApp;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.lifecycle.ActivityTracker;

/**
 * App-open ad host: follows the app's process lifecycle and the activity on top, and when the app
 * comes to the foreground asks the subclass to show its ad over that activity. A start that a
 * full-screen ad covers (the cold start, set by BrowserApp) or that an incoming link caused
 * (isFirstLaunch) offers no ad; each flag counts for that one start.
 */
public class AppOpenManager implements LifecycleObserver, ActivityTracker.ActivityLifecycleCallbacks {
    public static boolean isFullScreenAdShowing = false;
    public static boolean isFirstLaunch = false;

    protected final Application application;
    protected Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** The app's own screen on top (not an ad SDK's activity), as the app tells them apart. */
    public Activity getCurrentActivity() {
        if (application instanceof BaseApp) {
            return ((BaseApp) application).getTopActivity();
        }
        return currentActivity;
    }

    /** Shows the app-open ad over the activity when one is at hand. */
    public void showAdIfAvailable(Activity activity) {
    }

    public void tryShowAd(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner lifecycleOwner) {
        boolean skip = isFullScreenAdShowing || isFirstLaunch;
        isFullScreenAdShowing = false;
        isFirstLaunch = false;
        Activity activity = getCurrentActivity();
        if (!skip && activity != null && !activity.isFinishing()) {
            showAdIfAvailable(activity);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
