/*
 * Lists statuses in a two-column grid, lets the user pick several and copies the picked ones into
 * the app's storage directory. onResume calls loadStatuses, which fills allStatuses on a worker
 * thread under its lock and posts message 0; the main-thread handler copies it into
 * visibleStatuses, the list the adapter shares, and switches between grid and empty view.
 * Selection mode is a flag on the adapter: the select menu item turns it on, and back turns it off
 * and clears every item's selected flag. updateTitle counts selected items for the toolbar and
 * rebuilds the menu. Saving runs saveSelected through the permission helper, which reports back
 * via handler messages 1 and 2.
 */
package ltd.sd.status.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import unnamed.DrawableRes;
import app.config.ToastUtils;
import unnamed.FileUtils;
import unnamed.SettingsManager;
import unnamed.LayoutRes;
import unnamed.StatusFile;
import unnamed.StatusAdapter;
import unnamed.AdCallback;
import unnamed.ColorRes;
import unnamed.StringRes;
import unnamed.WhatsAppSupport;
import unnamed.PermissionRequester;
import unnamed.DensityUtils;
import unnamed.AnalyticsLogger;
import unnamed.LoadingDialogUtils;
import unnamed.AdManager;
import unnamed.ThemeRes;
import unnamed.GridSpacingDecoration;
import unnamed.StorageUtils;
import unnamed.ViewIds;
import unnamed.StatusRepository;
import unnamed.ThemeApplier;

public class StatusSaverActivity extends AppCompatActivity {

    private RecyclerView recyclerView = null;

    private View emptyView;

    private Toolbar toolbar;

    private boolean darkTheme;

    /**
     * Written by the loader thread and read by the handler; both sides hold this list's own
     * monitor, so neither sees a half-finished clear and addAll.
     */
    private ArrayList<StatusFile> allStatuses = new ArrayList<StatusFile>();

    /**
     * The same instance is handed to StatusAdapter, so it is changed in place with clear and
     * addAll followed by notifyDataSetChanged, never reassigned. Only the main thread touches it.
     */
    private ArrayList<StatusFile> visibleStatuses = new ArrayList<StatusFile>();

    private StatusAdapter adapter;

    private View helpView;

    // 0: statuses loaded, 1: saving finished, 2: at least one file was saved
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    LoadingDialogUtils.dismiss(StatusSaverActivity.this);
                    // Copying under the lock gives the adapter a stable snapshot even if another
                    // load starts right after.
                    visibleStatuses.clear();
                    synchronized (allStatuses) {
                        visibleStatuses.addAll(allStatuses);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (visibleStatuses.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    // The menu depends on whether the list is empty, so it is rebuilt after every
                    // load.
                    supportInvalidateOptionsMenu();
                    break;
                }

                case 1: {
                    LoadingDialogUtils.dismiss(StatusSaverActivity.this);
                    // Saving is started from menu item 2, which only exists in selection mode, so
                    // this back call normally leaves selection mode and clears the selections
                    // rather than closing the screen.
                    onBackPressed();
                    break;
                }

                case 2: {
                    // Sent only after message 1 and only when at least one file was copied, so the
                    // ad and the saved toast follow the dialog dismissal.
                    AdManager.getInstance().showAd(StatusSaverActivity.this, null);
                    ToastUtils.show(StatusSaverActivity.this, getString(StringRes.STR_SAVED), Toast.LENGTH_SHORT);
                    break;
                }
            }
        }
    };

    public void showSelectionTitle() {
        updateTitle(true);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode: every visible item is deselected and the title reset.
        // Only a second back goes to the ad path.
        if (adapter != null && adapter.selectionMode) {
            adapter.selectionMode = false;
            for (int i = 0; i < visibleStatuses.size(); i++) {
                visibleStatuses.get(i).setSelected(false);
            }
            adapter.notifyDataSetChanged();
            updateTitle(false);
        } else {
            // The screen finishes either when no ad is shown (isShow false) or when the shown ad
            // is closed.
            AdManager.getInstance().showAd(StatusSaverActivity.this, new AdCallback() {
                @Override
                public void isShow(boolean isShow) {
                    if (!isShow) {
                        finish();
                    }
                }

                @Override
                public void closeAd() {
                    finish();
                }
            });
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeApplier.applyTheme(this, SettingsManager.getInstance(this).getThemeMode());
        // The "dark" extra selects the theme; setTheme comes before setContentView so the layout
        // inflates with it.
        darkTheme = getIntent().getBooleanExtra("dark", false);
        if (darkTheme) {
            setTheme(ThemeRes.THEME_DARK);
            // On Android M and later the status bar is coloured; SYSTEM_UI_FLAG_VISIBLE clears the
            // light-status-bar flag, so the icons stay light on the dark bar. The light branch
            // sets that flag for dark icons. From Lollipop on, the dark branch also makes the
            // navigation bar black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes.COLOR_DARK));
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
        setContentView(LayoutRes.LAYOUT_STATUS_SAVER);
        recyclerView = findViewById(ViewIds.ID_RECYCLER);
        // Spacing of 4 dp is converted to pixels; the span count of 2 matches the
        // GridLayoutManager below.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.dpToPx(4.0f)));
        emptyView = findViewById(ViewIds.ID_EMPTY);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new StatusAdapter(this, visibleStatuses);
        recyclerView.setAdapter(adapter);
        toolbar = findViewById(ViewIds.ID_TOOLBAR);
        toolbar.setTitle(getString(StringRes.STR_STATUS_SAVER));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (darkTheme) {
            findViewById(ViewIds.ID_DARK_BG).setBackgroundResource(DrawableRes.DRAWABLE_DARK_BACKGROUND);
        }

        findViewById(ViewIds.ID_WHATSAPP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WhatsAppSupport.instance != null) {
                    // Opens the app for the package named here; nothing happens when no
                    // WhatsAppSupport instance exists.
                    WhatsAppSupport.instance.openWhatsApp("com.whatsapp", false);
                }
            }
        });

        LinearLayout adContainer = findViewById(ViewIds.ID_AD_CONTAINER);
        if (WhatsAppSupport.instance != null) {
            WhatsAppSupport.instance.setupAd(adContainer);
            // The banner is requested only when WhatsAppSupport supplies an ad id.
            if (WhatsAppSupport.instance.getAdId() != null) {
                AdManager.getInstance().showBanner(StatusSaverActivity.this, WhatsAppSupport.instance.getAdId());
            }
        }
        // Asks for storage permission up front with no callback; the later save path checks again.
        PermissionRequester.checkPermission(StatusSaverActivity.this, null);
        helpView = findViewById(ViewIds.ID_HELP);
        // The help banner appears only when the intent asks for it and the user has not opened
        // help before. A click opens the help screen and stores the shown flag, and onResume then
        // hides the banner.
        if (getIntent().getBooleanExtra("showHelp", false)  &&
                !SettingsManager.getInstance(StatusSaverActivity.this).isHelpShown()) {
            helpView.setVisibility(View.VISIBLE);
            helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StatusSaverActivity.this, StatusSaverHelpActivity.class);
                    intent.putExtra("dark", darkTheme);
                    startActivity(intent);
                    SettingsManager.getInstance(StatusSaverActivity.this).setHelpShown(true);
                    SettingsManager.getInstance(StatusSaverActivity.this).save(StatusSaverActivity.this);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built from scratch each time: id 2 for download in selection mode, ids 0 and
        // 1 for select and help otherwise, and no items when the list is empty.
        menu.clear();
        if (this.visibleStatuses.size() > 0) {
            if (adapter != null && adapter.selectionMode) {
                MenuItem downloadSelected = menu.add(0, 2, 0, "");
                downloadSelected.setIcon(DrawableRes.DRAWABLE_DOWNLOAD);
                Drawable drawable = downloadSelected.getIcon();
                if (drawable != null) {
                    if (darkTheme) {
                        // mutate gives this icon its own drawable state, so the tint does not
                        // spread to other users of the same resource.
                        drawable.mutate();
                        drawable.setColorFilter(getResources().getColor(ColorRes.COLOR_LIGHT), PorterDuff.Mode.SRC_ATOP);
                    }
                }
                MenuItemCompat.setShowAsAction(downloadSelected, MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                MenuItem select = menu.add(0, 0, 0, getString(StringRes.STR_SELECT).toLowerCase());
                select.setIcon(DrawableRes.DRAWABLE_SELECT);
                Drawable drawable = select.getIcon();
                if (drawable != null) {
                    if (darkTheme) {
                        drawable.mutate();
                        drawable.setColorFilter(getResources().getColor(ColorRes.COLOR_LIGHT), PorterDuff.Mode.SRC_ATOP);
                    }
                }
                MenuItemCompat.setShowAsAction(select, MenuItem.SHOW_AS_ACTION_ALWAYS);
                MenuItem help = menu.add(0, 1, 0, getString(StringRes.STR_HELP).toLowerCase());
                help.setIcon(DrawableRes.DRAWABLE_HELP);
                drawable = help.getIcon();
                if (drawable != null) {
                    if (darkTheme) {
                        drawable.mutate();
                        drawable.setColorFilter(getResources().getColor(ColorRes.COLOR_LIGHT), PorterDuff.Mode.SRC_ATOP);
                    }
                }
                MenuItemCompat.setShowAsAction(help, MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Ids match those given in onCreateOptionsMenu: 0 select, 1 help, 2 download selected.
        switch (menuItem.getItemId()) {
            case 0: {
                if (adapter != null) {
                    adapter.selectionMode = true;
                    adapter.notifyDataSetChanged();
                    updateTitle(true);
                }
                break;
            }

            case 1: {
                Intent intent = new Intent(StatusSaverActivity.this, StatusSaverHelpActivity.class);
                intent.putExtra("dark", darkTheme);
                startActivity(intent);
                AnalyticsLogger.logEvent(StatusSaverActivity.this, "status saver", "click help");
                break;
            }

            case 2: {
                // Same pattern as the image preview: save now when checkPermission returns true,
                // otherwise from onGranted. The click is logged either way.
                if (PermissionRequester.checkPermission(StatusSaverActivity.this, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        saveSelected();
                    }
                })) {
                    saveSelected();
                }
                AnalyticsLogger.logEvent(StatusSaverActivity.this, "status saver", "click download");
                break;
            }

            case android.R.id.home: {
                onBackPressed();
                AnalyticsLogger.logEvent(StatusSaverActivity.this, "status saver", "click home back");
                break;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionRequester.handleResult(requestCode, permissions, grantResults, StatusSaverActivity.this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from help or another app refreshes the grid and
        // shows the loading dialog again.
        loadStatuses();
        if (SettingsManager.getInstance(StatusSaverActivity.this).isHelpShown()) {
            helpView.setVisibility(View.GONE);
        }
    }

    public void refreshSelectionTitle() {
        updateTitle(true);
    }

    /**
     * Returns early if called before onCreate has set the toolbar. With 5 visible items of which 2
     * are selected, the title is formatted with "2"; false restores the plain title.
     * supportInvalidateOptionsMenu swaps between select/help and the download item.
     */
    public void updateTitle(boolean selectionMode) {
        if (toolbar == null) {
            return;
        }
        if (selectionMode) {
            int count = 0;
            for (int i = 0; i < visibleStatuses.size(); i++) {
                if (visibleStatuses.get(i).isSelected()) {
                    count++;
                }
            }
            toolbar.setTitle(getString(StringRes.STR_SELECTED_COUNT, count + ""));
        } else {
            toolbar.setTitle(getString(StringRes.STR_STATUS_SAVER));
        }
        supportInvalidateOptionsMenu();
    }

    public void loadStatuses() {
        LoadingDialogUtils.show(StatusSaverActivity.this, getString(StringRes.STR_LOADING).toLowerCase() + "...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The repository is read outside the lock, so the lock is held only for the short
                // clear and addAll.
                ArrayList<StatusFile> loaded = new ArrayList<StatusFile>(StatusRepository.loadAll());
                synchronized (allStatuses) {
                    allStatuses.clear();
                    allStatuses.addAll(loaded);
                }
                handler.sendEmptyMessage(0);
            }
        }, "status saver activity get all").start();
    }

    public void saveSelected() {
        LoadingDialogUtils.show(StatusSaverActivity.this, getString(StringRes.STR_LOADING).toLowerCase() + "...", false);
        // The worker walks a copy, so the main thread may change visibleStatuses meanwhile; the
        // selected flags are still read from the same StatusFile objects.
        final ArrayList<StatusFile> toSave = new ArrayList<StatusFile>(visibleStatuses);
        new Thread(new Runnable() {
            public void run() {
                boolean saved = false;
                for (int i = 0; i < toSave.size(); i++) {
                    if (toSave.get(i).isSelected()) {
                        File source = new File(toSave.get(i).getPath());
                        // Each copy keeps the item's file name inside the directory from
                        // StorageUtils.getDir.
                        File target = new File(StorageUtils.getDir(StatusSaverActivity.this), toSave.get(i).getFileName());
                        FileUtils.copy(StatusSaverActivity.this, source, target);
                        saved = true;
                    }
                }
                // Message 1 is always sent and message 2 only when something was copied; the
                // handler processes them in that order.
                handler.sendEmptyMessage(1);
                if (saved) {
                    handler.sendEmptyMessage(2);
                }
            }
        }, "status saver activity save").start();
    }
}
