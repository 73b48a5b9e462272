/*
 * Keeps a list of activities that have been created but not yet destroyed, using the create and
 * destroy callbacks of the application lifecycle interface it implements. When a MainTabsActivity
 * resumes, it may report a first-process event and then turns off the drawer banner. When a
 * MainTabsActivity pauses, it saves a tab level to SettingsStore and sets a flag. From then on,
 * each activity pause also stores the paused activity's class name. The single instance comes from
 * getInstance, and the nested interface gives empty default callbacks for other listeners.
 */
package app.lifecycle;

import app.config.EventReporter;
import app.config.ErrorLogger;
import app.config.SettingsStore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.core.app.FirstProcess;

import ads.format.DrawerBannerAd;

import free.video.downloader.activity.MainTabsActivity;

import java.util.Stack;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Used only as a list: add appends and remove deletes by equality, nothing pops. An activity
     * stays referenced here until its destroy callback runs.
     */
    private final Stack<Activity> activityStack = new Stack<>();
    /**
     * Set on the first MainTabsActivity pause and never cleared in this class, so class-name
     * recording stays on for the life of the instance.
     */
    private boolean mainTabsPaused = false;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return Holder.instance;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof MainTabsActivity) {
            // The event needs both the first-process flag and an enabled banner; the banner is
            // disabled right after, so a later resume reports nothing unless something enables it
            // again.
            if (FirstProcess.isFirst && DrawerBannerAd.INSTANCE.getEnabled()) {
                EventReporter.reportEvent(activity, "NewU_first_process", "NewU_ad_pop_show");
            }
            DrawerBannerAd.INSTANCE.setEnabled(false);
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof MainTabsActivity) {

            mainTabsPaused = true;
            MainTabsActivity mainTabsActivity = (MainTabsActivity) activity;
            // A single tab showing about:blank saves -1; otherwise the current tab index is saved,
            // so being on the third tab saves 2.
            if (mainTabsActivity.tabManager.getTabCount() ==1 && mainTabsActivity.getCurrentUrl().equals("about:blank")){
                SettingsStore.getInstance(activity).setLevel(-1);
            }else
                SettingsStore.getInstance(activity).setLevel(mainTabsActivity.tabManager.getCurrentTabIndex());
            SettingsStore.getInstance(activity).saveToStorage(activity);
        }

        // Also true for the MainTabsActivity pause that just set the flag, so its class name is
        // saved right after the level.
        if (mainTabsPaused) {
            String text = activity.getClass().getSimpleName();
            SettingsStore.getInstance(activity).setText(text);
            SettingsStore.getInstance(activity).saveToStorage(activity);
            ErrorLogger.logMessage(activity, "ActivityManager - onActivityResumed: " + text);
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }


    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void addActivity(Activity activity) {
        // Nothing stops duplicates, and remove deletes only the first equal entry, so an activity
        // added twice needs two removals.
        activityStack.add(activity);
    }

    /** Drops the activity from the tracked stack, whether or not it was there. */
    public static void untrack(Activity activity, Application application) {
        getInstance().removeActivity(activity);
    }

    /** Lifecycle callbacks where each method does nothing unless overridden. */
    public interface ActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
        @Override
        default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        default void onActivityStarted(Activity activity) {
        }

        @Override
        default void onActivityResumed(Activity activity) {
        }

        @Override
        default void onActivityPaused(Activity activity) {
        }

        @Override
        default void onActivityStopped(Activity activity) {
        }

        @Override
        default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        default void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Created by class loading on the first getInstance call, which the JVM runs once even across
     * threads.
     */
    private static final class Holder {
        static final ActivityTracker instance = new ActivityTracker();
    }
}
