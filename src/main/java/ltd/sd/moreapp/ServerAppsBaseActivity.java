/*
 * Base activity that picks day or night styling before its layout is inflated. onCreate calls
 * initData first and then reads isNightMode, so a subclass can load whatever that choice depends
 * on. It then sets the theme and the status and navigation bar colors. Only after that does it
 * call getLayoutId and initViews.
 */
package ltd.sd.moreapp;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.ThemeStyles;
import unnamed.Logger;
import unnamed.WindowBarUtils;

public abstract class ServerAppsBaseActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from isNightMode, so subclasses can read it after that point.
     */
    protected boolean nightMode = false;

    private void applyNavigationBarColor(AppCompatActivity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.setNavigationBarColor(color);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        initData();
        nightMode = isNightMode();
        Logger.log("mIsNight=" + nightMode);
        if (nightMode) {
            applyNavigationBarColor(this, Color.parseColor("#141414"));
            // The theme is set before setContentView so the layout inflates with the chosen theme.
            setTheme(ThemeStyles.nightTheme);
            WindowBarUtils.setDarkStatusBarMode(this);
        } else {
            setTheme(ThemeStyles.dayTheme);
            // In day mode the navigation bar turns white only on API 26 and above, the same level
            // where setLightNavigationBar can make its icons dark.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applyNavigationBarColor(this, Color.parseColor("#ffffff"));
            }
            if (!WindowBarUtils.setLightStatusBarMode(this)) {
                // Opaque black is used when light status bar mode returns false.
                WindowBarUtils.setStatusBarColor(this, Color.BLACK);
            }
        }
        setLightNavigationBar(this, nightMode);
        setContentView(getLayoutId());
        initViews();
    }

    protected void setLightNavigationBar(AppCompatActivity activity, boolean night) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View decorView = activity.getWindow().getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                // Only the light navigation bar flag changes and other flags stay. It is set in day
                // mode and cleared at night.
                decorView.setSystemUiVisibility(!night ? systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getLayoutId();

    public abstract boolean isNightMode();

    public abstract void initData();

    public abstract void initViews();
}
