/*
 * Shows the status saver help screen, themed dark or light by the "dark" boolean extra in the same
 * way as the status saver list. It sets up a toolbar with a back arrow and a button that opens the
 * messaging app through WhatsAppSupport.
 */
package ltd.sd.status.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import unnamed.DrawableRes;
import unnamed.SettingsManager;
import unnamed.LayoutRes;
import unnamed.ColorRes;
import unnamed.StringRes;
import unnamed.WhatsAppSupport;
import unnamed.ThemeRes;
import unnamed.ViewIds;
import unnamed.ThemeApplier;

public class StatusSaverHelpActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeApplier.applyTheme(this, SettingsManager.getInstance(this).getThemeMode());
        // The theme mode is applied first; the extra then picks the concrete theme before
        // setContentView, so the layout inflates with it.
        boolean darkTheme = getIntent().getBooleanExtra("dark", false);
        if (darkTheme) {
            setTheme(ThemeRes.THEME_DARK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes.COLOR_DARK));
                // SYSTEM_UI_FLAG_VISIBLE clears the light-status-bar flag, keeping the icons light
                // on the dark bar; the light branch sets that flag for dark icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            }
        } else {
            setTheme(ThemeRes.THEME_LIGHT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes.COLOR_LIGHT));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(LayoutRes.LAYOUT_STATUS_SAVER_HELP);
        Toolbar toolbar = this.findViewById(ViewIds.ID_TOOLBAR);
        toolbar.setTitle(getString(StringRes.STR_HELP_TITLE));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (darkTheme) {
            // The dark background drawable replaces the layout's own only in dark mode.
            this.findViewById(ViewIds.ID_DARK_BG).setBackgroundResource(DrawableRes.DRAWABLE_DARK_BACKGROUND);
        }

        this.findViewById(ViewIds.ID_WHATSAPP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WhatsAppSupport.instance != null) {
                    // Nothing happens when no WhatsAppSupport instance exists.
                    WhatsAppSupport.instance.openWhatsApp("com.whatsapp", false);
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar arrow acts like back; every other item is left to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
