package androidx.lifecycle;

import android.app.Activity;

import app.config.EventReporter;

/**
 * Follows the settings screen's life: its opening is reported with the screen's other events.
 */
public class SettingLife implements LifecycleEventObserver {
    private final Activity activity;

    public SettingLife(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            EventReporter.reportSampled(activity, "setting_activity", "show");
        }
    }
}
