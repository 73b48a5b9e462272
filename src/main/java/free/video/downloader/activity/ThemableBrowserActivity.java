/*
 * Base activity that injects preferences and records the night-mode setting in use at creation. On
 * each resume it rereads the setting and restarts itself if the value changed. It also calls
 * onFirstFocus, which is empty here, the first time the window gains focus after each resume.
 */
package free.video.downloader.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import free.video.downloader.app.BrowserApp;
import free.video.downloader.freevideodownloader.activity.BasePermissionActivity;
import free.video.downloader.preference.PreferenceManager;

import javax.inject.Inject;

public abstract class ThemableBrowserActivity extends BasePermissionActivity {

    private boolean appliedNightMode;
    @Inject
    PreferenceManager preferenceManager;
    private boolean resumed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must happen before preferenceManager is read on the next line. The argument
        // passed is true unless the screen is extra large.
        BrowserApp.getAppComponent().inject(this);
        boolean nightMode = preferenceManager.isNightModeEnabled(!isXLargeScreen());
        this.appliedNightMode = nightMode;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        boolean nightMode = preferenceManager.isNightModeEnabled(!isXLargeScreen());
        if (this.appliedNightMode != nightMode) recreateActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared on the first focus gain, so later focus changes before the next
        // resume don't call onFirstFocus again.
        if (hasFocus && this.resumed) {
            this.resumed = false;
            onFirstFocus();
        }
    }

    void onFirstFocus() {
    }

    boolean isXLargeScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Restarts by finishing this instance and launching a fresh one of the same concrete class.
     */
    void recreateActivity() {
        finish();
        startActivity(new Intent(this, getClass()));
    }

}
