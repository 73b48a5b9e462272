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
    protected boolean nightMode = false;

    private void applyNavigationBarColor(AppCompatActivity appCompatActivity, int color) {
        Window window = appCompatActivity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.setNavigationBarColor(color);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // initData runs before isNightMode, so the mode can depend on data it loads.
        initData();
        nightMode = isNightMode();
        Logger.log("mIsNight=" + nightMode);
        if (nightMode) {
            applyNavigationBarColor(this, Color.parseColor("#141414"));
            setTheme(ThemeStyles.nightTheme);
            WindowBarUtils.setDarkStatusBarMode(this);
        } else {
            setTheme(ThemeStyles.dayTheme);
            if (Build.VERSION.SDK_INT >= 26) {
                applyNavigationBarColor(this, Color.parseColor("#ffffff"));
            }
            if (!WindowBarUtils.setLightStatusBarMode(this)) {
                // -16777216 is 0xFF000000, opaque black. It is used when light status bar mode
                // returns false.
                WindowBarUtils.setStatusBarColor(this, -16777216);
            }
        }
        setLightStatusBar(this, nightMode);
        // The theme is set above, before setContentView, because views take their theme attributes
        // when they are inflated.
        setContentView(getLayoutId());
        initViews();
    }

    // Flag 16 (0x10) is the light navigation bar system UI flag
    protected void setLightStatusBar(AppCompatActivity appCompatActivity, boolean z) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                View decorView = appCompatActivity.getWindow().getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                // -17 equals ~16, so only that bit is cleared and other flags stay. It is set in
                // day mode and cleared at night.
                decorView.setSystemUiVisibility(!z ? systemUiVisibility | 16 : systemUiVisibility & -17);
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
