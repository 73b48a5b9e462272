/*
 * Runs the settings screen. onCreate binds every row, reads the stored values from RemoteConfig,
 * SearchEngineSettings and LocaleTable to set each switch and label, and registers this activity
 * as the click listener. onClick dispatches on the view id to small helpers; each one writes a
 * stored flag, saves it, then reads it back to refresh the row. The static storageCheckState, set
 * on a worker thread, decides across activity instances whether the download-location row is
 * shown. latestUpdateInfo is filled by the update listener built in checkAppUpdate and used by the
 * update row's click, and onDestroy removes that listener from UpdateManager.INSTANCE.
 */
package free.video.downloader.activity;

import app.config.AppUtils;
import app.config.AppUtils2;
import app.config.BatteryGuard;
import app.config.EventReporter;
import app.config.FileStorage;
import app.config.LocaleTable;
import app.config.RemoteConfig;
import app.config.ToastUtils;
import app.config.UrlBlocker;

import app.clipboard.TaskExecutor;

import app.model.holders.MarkerHolder;
import app.model.holders.StubHolder;

import app.resids.IdIds;
import app.resids.MenuIds;
import app.resids.StyleIds;

import app.update.notification.FeatureGate;
import app.update.notification.UpdateNotifier;

import app.update.UpdateInfoHelper;
import app.update.UpdateListenerAdapter;
import app.update.UpdateManager;
import app.update.UpgradeLauncher;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import ads.preload.InterstitialAdManager;
import ads.preload.PrivacyPolicyHelper;

import app.ads.config.AdForceShowGate;

import free.video.downloader.freevideodownloader.activity.BasePermissionActivity;

import billing.PurchaseHelper;

import browser.SearchEngineSettings;

import callbacks.ConsumeCallback;
import callbacks.QueryCallback;

import org.greenrobot.eventbus.EventBus;

import hashing.DeviceIdHasher;

import app.check.gamma.IntegrityChecker;

import policy.AppLogger;
import policy.PolicyStrings;

import popup.PopupHelper;

import security.SecurityGuard;

import storage.StorageCompat;

import app.download.FeedbackLauncher;
import utils.LocalLogger;
import app.download.PermissionHelper;

import app.picker.model.PrefsViewModel;

import webview.intercept.ResourceInterceptClient;

import browser.BrowserWebView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.supprot.design.widgit.view.CommonRemoveAdView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SettingLife;
import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.play.core.install.InstallState;

import free.video.downloader.freevideodownloader.activity.ChooseStorageActivity;
import free.video.downloader.freevideodownloader.activity.HelpActivity;
import free.video.downloader.freevideodownloader.life.IabLife;

import java.util.ArrayList;

/**
 * One onClick serves every row: each row registers this activity, and onClick picks the action by
 * comparing v.getId() against the IdIds constants.
 */
public class SettingsActivity extends BasePermissionActivity implements View.OnClickListener {

    /**
     * Request code shared by both folder pickers started in chooseDownloadFolder; onActivityResult
     * only refreshes the location label for results that carry this code.
     */
    public final int REQUEST_DOWNLOAD = 108;
    /**
     * Passed to settingsViewModel.updateSummary for the version row and to each ad-format
     * selection dialog in onTestAdOptionSelected; it is not used as an HTTP header anywhere in
     * this class.
     */
    private static final String USER_AGENT = "1.4.9";
    /**
     * Category name for every EventReporter.reportSampled call on this screen, except the
     * remove-ad click, which passes its own literal category.
     */
    private static final String CONFIG = "setting_activity";
    private static final String EVENT_CLICK_LANGUAGE = "click_language";
    private static final String EVENT_CLICK_VERSION = "click_version";
    public Toolbar toolbar;

    private SwitchCompat wifiOnlySwitch;

    CommonRemoveAdView removeAdView;

    private View downloadLocationRow;
    private View wifiOnlyRow;
    private View adBlockRow;
    private View savePasswordRow;
    private View searchEngineRow;
    private View clearCacheRow;
    private View clearHistoryRow;
    private View clearCookiesRow;
    private View languageRow;
    private View syncToGalleryRow;
    private View updateRow;

    private TextView downloadLocationText;
    private SwitchCompat adBlockSwitch;
    private TextView adBlockStatusText;
    private SwitchCompat savePasswordSwitch;
    private TextView searchEngineText;
    private TextView cacheSizeText;
    private SwitchCompat syncToGallerySwitch;
    private TextView syncStatusText;
    private TextView howToDownloadRow;
    private TextView feedbackRow;
    private TextView privacyPolicyRow;
    private UpgradeLauncher appUpdateManager;
    private View updateContainer;
    private UpdateListenerAdapter installStateListener;
    private AppUpdateInfo latestUpdateInfo;
    private TextView versionText;
    /**
     * Counts version-row taps while test mode is off. It starts at 0 for each new activity
     * instance and is reset to 0 only when test mode is switched off from the test dialog.
     */
    private int versionTapCount;
    private PrivacyPolicyHelper privacyPolicyHelper;
    private PrefsViewModel settingsViewModel;
    private IabLife iabLife;

    /**
     * Result of the background storage check: 0 means not yet checked, 1 means more than one
     * storage path was found, -1 means one or none. Being static, it outlives this activity, so
     * later onCreate calls in the same process reuse the result instead of listing paths again.
     */
    private static int storageCheckState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecurityGuard.enforce(this);

        IntegrityChecker.verifySignature(this);


        getLifecycle().addObserver(new SettingLife(this));
        // The ViewModel is scoped to this activity and kept across configuration changes; its
        // summary LiveData drives versionText further down.
        settingsViewModel = ViewModelProviders.of(this).get(PrefsViewModel.class);

        // Must run before the findViewById calls below, which all look up views in this layout and
        // would return null without it.
        setContentView(MenuIds.settingsLayout);

        edgeToEdge(findViewById(IdIds.rootLayoutId));

        removeAdView = findViewById(IdIds.removeAdItem);
        downloadLocationRow = findViewById(IdIds.downloadLocationItem);
        downloadLocationText = findViewById(IdIds.downloadLocationTextItem);
        wifiOnlyRow = findViewById(IdIds.wifiOnlyItem);
        wifiOnlySwitch = findViewById(IdIds.wifiOnlySwitchItem);
        adBlockRow = findViewById(IdIds.adBlockItem);
        adBlockSwitch = findViewById(IdIds.adBlockSwitchItem);
        adBlockStatusText = findViewById(IdIds.adBlockStatusItem);
        savePasswordRow = findViewById(IdIds.savePasswordItem);
        savePasswordSwitch = findViewById(IdIds.savePasswordSwitchItem);
        searchEngineRow = findViewById(IdIds.searchEngineItem);
        searchEngineText = findViewById(IdIds.searchEngineTextItem);
        clearCacheRow = findViewById(IdIds.clearCacheItem);
        clearHistoryRow = findViewById(IdIds.clearHistoryItem);
        clearCookiesRow = findViewById(IdIds.clearCookiesItem);
        languageRow = findViewById(IdIds.languageItem);
        cacheSizeText = findViewById(IdIds.cacheSizeItem);
        syncToGalleryRow = findViewById(IdIds.syncToGalleryItem);
        syncToGallerySwitch = findViewById(IdIds.syncToGallerySwitchItem);
        syncStatusText = findViewById(IdIds.syncStatusItem);
        howToDownloadRow = findViewById(IdIds.howToDownloadItem);
        feedbackRow = findViewById(IdIds.feedbackItem);
        privacyPolicyRow = findViewById(IdIds.privacyPolicyItem);
        updateContainer = findViewById(IdIds.updateContainerItem);
        updateRow = findViewById(IdIds.updateItem);
        // The listener is attached now, but the row only becomes visible when onUpdateInfo reports
        // an available update.
        updateRow.setOnClickListener(this);
        versionText = findViewById(IdIds.versionItem);

        // Purchase handling is set up only when AppUtils2.isReadyForUse is true. Otherwise iabLife
        // stays null and removeAdView gets no click listener, so the remove-ad branch of onClick
        // is never reached.
        if (AppUtils2.isReadyForUse(this)) {
            removeAdView.setOnClickListener(this);
            iabLife = new IabLife(this, new IabLife.PurchaseListener() {
                @Override
                public void onPurchaseDetected() {

                }

                // Both completion callbacks post a MarkerHolder on the default EventBus so
                // subscribers elsewhere can refresh, then close this screen.
                @Override
                public void onAdsRemoved() {
                    EventBus.getDefault().post(new MarkerHolder());
                    finish();
                }

                @Override
                public void onPurchaseConfirmed() {
                    EventBus.getDefault().post(new MarkerHolder());
                    finish();
                }
            });
            // Registering IabLife as a lifecycle observer lets it receive this activity's
            // lifecycle events.
            getLifecycle().addObserver(iabLife);

        }

        // When storage permission is needed, the row stays hidden and unclickable unless a
        // background check has already found several paths (state 1); in that case, or when no
        // permission is needed, the row is clickable at once.
        if (StorageCompat.needsStoragePermission(this) && storageCheckState != 1) {
            findViewById(IdIds.storagePermissionRowItem).setVisibility(View.GONE);
        } else {
            downloadLocationRow.setOnClickListener(this);
        }
        // The initial label comes from FileStorage.getCacheDirectory; after a successful pick,
        // onActivityResult replaces it with RemoteConfig's token.
        downloadLocationText.setText(FileStorage.getCacheDirectory(this));
        wifiOnlyRow.setOnClickListener(this);
        // The switch is shown inverted: it is checked while strict mode is off, and toggleWifiOnly
        // keeps the same inversion.
        wifiOnlySwitch.setChecked(!RemoteConfig.getInstance(SettingsActivity.this).isStrictMode());

        adBlockRow.setOnClickListener(this);

        // The switch and the status label both come from the same stored flag; toggleAdBlock
        // repeats this block after flipping the flag.
        if (SearchEngineSettings.isAdBlockEnabled(this)) {
            adBlockSwitch.setChecked(true);
            adBlockStatusText.setText(getResources().getString(StyleIds.enabledText));
        } else {
            adBlockSwitch.setChecked(false);
            adBlockStatusText.setText(getResources().getString(StyleIds.disabledText));
        }

        savePasswordRow.setOnClickListener(this);
        savePasswordSwitch.setChecked(SearchEngineSettings.isSavePassword(this));

        clearCookiesRow.setOnClickListener(this);

        searchEngineRow.setOnClickListener(this);

        clearHistoryRow.setOnClickListener(this);

        clearCacheRow.setOnClickListener(this);

        // false makes index 0 display the stored custom name rather than open the input dialog
        // that refreshSearchEngine shows.
        showSearchEngine(SearchEngineSettings.getSearchEngineIndex(this), false);

        languageRow.setOnClickListener(this);
        // Despite its name, cacheSizeText receives the current language name from LocaleTable.
        cacheSizeText.setText(LocaleTable.getLanguageName(this));
        syncToGalleryRow.setOnClickListener(this);

        // The sync row mirrors RemoteConfig.isAutoCheck the same way the ad-block row mirrors its
        // flag; toggleSyncToGallery refreshes it with identical code.
        if (RemoteConfig.getInstance(SettingsActivity.this).isAutoCheck()) {
            syncToGallerySwitch.setChecked(true);
            syncStatusText.setText(getResources().getString(StyleIds.enabledText));
        } else {
            syncToGallerySwitch.setChecked(false);
            syncStatusText.setText(getResources().getString(StyleIds.disabledText));
        }

        howToDownloadRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        privacyPolicyRow.setOnClickListener(this);

        // The observer is tied to this activity's lifecycle and ignores null or empty summaries,
        // so the version row keeps its layout text until a non-empty summary arrives.
        settingsViewModel.getSummary().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String summary) {
                if (versionText != null && !TextUtils.isEmpty(summary)) {
                    versionText.setText(summary);
                }
            }
        });
        // Asks the ViewModel to build the summary from USER_AGENT; the result reaches versionText
        // through the observer above.
        settingsViewModel.updateSummary(USER_AGENT);

        versionText.setOnClickListener(this);

        toolbar = findViewById(IdIds.toolbarItem);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here; the up arrow is handled in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The interstitial is shown only when both isAdReady and hasLoadedAd are true, and it is
        // shown with a null listener.
        if (InterstitialAdManager.getInstance().isAdReady(this)) {
            if (InterstitialAdManager.getInstance().hasLoadedAd()) {
                InterstitialAdManager.getInstance().show(this, null);
            }
        }


        // Show the storage row only when more than one storage location exists.
        if (StorageCompat.needsStoragePermission(this) && storageCheckState == 0) {
            // Listing storage paths runs on the TaskExecutor thread, and the view changes are
            // posted back with runOnUiThread because views may only be touched on the main thread.
            // Example: two paths found, so state becomes 1 and the row is shown and made
            // clickable; the next onCreate then takes the else branch above and skips this check.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> storagePaths = LocalLogger.getStoragePaths(SettingsActivity.this);
                    if (storagePaths.size() > 1) {
                        storageCheckState = 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(IdIds.storagePermissionRowItem).setVisibility(View.VISIBLE);
                                downloadLocationRow.setOnClickListener(SettingsActivity.this);
                            }
                        });
                    } else {
                        storageCheckState = -1;
                    }
                }
            });
        }
        // The launcher is registered with this activity before any update check; the update row
        // later uses it to start the upgrade with latestUpdateInfo.
        appUpdateManager = new UpgradeLauncher();

        // The launcher must be registered with this activity before the update row's click can
        // start an upgrade through it.
        appUpdateManager.register(this);

        checkAppUpdate();
    }

    /**
     * A throwaway WebView is created only to call clearCache(true), which clears the WebView cache
     * including files on disk; it is destroyed right after so it holds no resources. This runs on
     * the main thread, where WebViews must be created.
     */
    private void clearCache() {
        WebView webView = new WebView(this);
        webView.clearCache(true);
        webView.destroy();
        AppUtils.showSnackbar(this, StyleIds.cacheClearedMsg);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == IdIds.downloadLocationItem) {
            // checkStoragePermission returning true means the folder chooser opens immediately;
            // the callback covers the case where permission is granted later.
            if (PermissionHelper.checkStoragePermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    chooseDownloadFolder();
                }
            })) {
                chooseDownloadFolder();
            }

        } else if (v.getId() == IdIds.wifiOnlyItem) {
            EventReporter.reportSampled(this, CONFIG, "click_download_with_wifi_only");
            toggleWifiOnly();

        } else if (v.getId() == IdIds.adBlockItem) {
            EventReporter.reportSampled(this, CONFIG, "click_ad_block");
            toggleAdBlock();

        } else if (v.getId() == IdIds.savePasswordItem) {
            EventReporter.reportSampled(this, CONFIG, "click_save_password");
            toggleSavePassword();

        } else if (v.getId() == IdIds.searchEngineItem) {
            EventReporter.reportSampled(this, CONFIG, "click_search_engine");
            showSearchEngineDialog();

        } else if (v.getId() == IdIds.clearCacheItem) {
            EventReporter.reportSampled(this, CONFIG, "clear_cache");
            clearCache();

        } else if (v.getId() == IdIds.clearHistoryItem) {
            EventReporter.reportSampled(this, CONFIG, "clear_history");
            clearHistory();

        } else if (v.getId() == IdIds.clearCookiesItem) {
            EventReporter.reportSampled(this, CONFIG, "clear_cookies");
            clearCookies();

        } else if (v.getId() == IdIds.languageItem) {
            EventReporter.reportSampled(this, CONFIG, EVENT_CLICK_LANGUAGE);
            // The value from getMaxAttempts is used as the preselected index into
            // LocaleTable.languageNames.
            int currentLanguageIndex = RemoteConfig.getInstance(this).getMaxAttempts();
            // Any exception from building or showing the language dialog is printed, and the click
            // then does nothing further.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setSingleChoiceItems(LocaleTable.languageNames, currentLanguageIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a language stores it, dismisses the dialog, finishes this screen
                        // and posts a MarkerHolder so other subscribers can react to the change.
                        LocaleTable.setLanguage(SettingsActivity.this, which);
                        dialog.dismiss();
                        finish();
                        EventBus.getDefault().post(new MarkerHolder());
                    }
                }).show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == IdIds.syncToGalleryItem) {
            EventReporter.reportSampled(this, CONFIG, "sync_to_gallery");
            toggleSyncToGallery();

        } else if (v.getId() == IdIds.howToDownloadItem) {
            startActivity(new Intent(this, HelpActivity.class));

            EventReporter.reportSampled(this, CONFIG, "how_to_download");

        } else if (v.getId() == IdIds.feedbackItem) {
            new FeedbackLauncher().onEvent(this, 2, "");
            EventReporter.reportSampled(this, CONFIG, "click_feedback");

        } else if (v.getId() == IdIds.privacyPolicyItem) {
            EventReporter.reportSampled(this, CONFIG, "click_privacy_policy");
            // The helper is kept in a field so onResume can dismiss it when the user comes back to
            // this screen.
            privacyPolicyHelper = new PrivacyPolicyHelper();
            privacyPolicyHelper.show(this);
            AppLogger.sendEmail(this, getString(PolicyStrings.privacyPolicyLabel), -13072385, "contact@mail.example");
        } else if (v.getId() == IdIds.updateItem) {
            EventReporter.reportSampled(this, CONFIG, "click_update");
            // The click does nothing until onUpdateInfo has stored an update. UpdateInfoHelper
            // decides between a flexible and an immediate flow, and checkAppUpdate runs again
            // afterwards, replacing the previous listener.
            if (appUpdateManager != null && latestUpdateInfo != null) {
                appUpdateManager.startUpgrade(this, UpdateInfoHelper.INSTANCE.isFlexibleAllowed(latestUpdateInfo), latestUpdateInfo);
                checkAppUpdate();
            }

        } else if (v.getId() == IdIds.versionItem) {
            EventReporter.reportSampled(this, CONFIG, EVENT_CLICK_VERSION);
            // Nine taps on the version row switch the ad test mode on.
            if (!RemoteConfig.getInstance(this).isRemoteEnabled() || AdForceShowGate.isDefaultEnabled()) {
                int count = versionTapCount + 1;
                versionTapCount = count;
                if (count >= 9) {
                    RemoteConfig.getInstance(this).setRemoteEnabled(true);
                    RemoteConfig.getInstance(this).saveConfig(this);
                }
            } else {
                showAdTestDialog();
            }

        } else if (v.getId() == IdIds.removeAdItem) {
            EventReporter.reportSampled(this, "setting activity", "click remove ad");
            if (iabLife != null) {
                // The product id is handed to IabLife's purchase flow; when iabLife is null the
                // click is ignored.
                iabLife.launchPurchaseFlow(this, "free.video.downloader.freevideodownloader.removeads");
            }
        }
    }

    /**
     * Chooses the picker by how many storage paths LocalLogger reports. Example: two paths open
     * ChooseStorageActivity with the list under the "allPath" extra; one path opens
     * FolderSelectActivity. Both are started with REQUEST_DOWNLOAD.
     */
    public void chooseDownloadFolder() {
        EventReporter.reportSampled(this, CONFIG, "click_download_location");

        ArrayList<String> paths = LocalLogger.getStoragePaths(this);
        if (paths.size() > 1) {
            Intent intent = new Intent(this, ChooseStorageActivity.class);
            EventReporter.reportSampled(this, CONFIG, "has_sd_card");

            intent.putStringArrayListExtra("allPath", paths);
            startActivityForResult(intent, REQUEST_DOWNLOAD);
        } else {
            Intent intent = new Intent(this, FolderSelectActivity.class);
            EventReporter.reportSampled(this, CONFIG, "no_sd_card");
            startActivityForResult(intent, REQUEST_DOWNLOAD);
        }
    }

    /**
     * Index order matches the items array in showSearchEngineDialog, with 0 meaning the custom
     * entry. Indices outside 0 to 10 leave the label unchanged. With updatePref true, index 0
     * opens the name input instead of redrawing the label; labels 7 to 10 omit the bracketed notes
     * shown in the dialog.
     */
    private void showSearchEngine(int index, boolean updatePref) {
        switch (index) {
            case 0:
                if (updatePref) {
                    refreshSearchEngine();
                } else {
                    searchEngineText.setText(getString(StyleIds.searchEngineLabel) + ": " + SearchEngineSettings.getSearchEngineName(this));
                }
                break;
            case 1:
                searchEngineText.setText("Google");
                break;
            case 2:
                searchEngineText.setText("Ask");
                break;
            case 3:
                searchEngineText.setText("Bing");
                break;
            case 4:
                searchEngineText.setText("Yahoo");
                break;
            case 5:
                searchEngineText.setText("StartPage");
                break;
            case 6:
                searchEngineText.setText("StartPage (Mobile)");
                break;
            case 7:
                searchEngineText.setText("DuckDuckGo");
                break;
            case 8:
                searchEngineText.setText("DuckDuckGo Lite");
                break;
            case 9:
                searchEngineText.setText("Baidu");
                break;
            case 10:
                searchEngineText.setText("Yandex");
                break;

        }
    }

    /**
     * The new value is read back from SearchEngineSettings rather than assumed, so the switch
     * shows what was actually stored.
     */
    private void toggleSavePassword() {
        SearchEngineSettings.setSavePassword(this, !SearchEngineSettings.isSavePassword(this));
        savePasswordSwitch.setChecked(SearchEngineSettings.isSavePassword(this));
    }

    /**
     * The flag is written and saved before the row is refreshed from a fresh read of isAutoCheck.
     */
    private void toggleSyncToGallery() {
        RemoteConfig.getInstance(SettingsActivity.this).setAutoCheck(!RemoteConfig.getInstance(SettingsActivity.this).isAutoCheck());
        RemoteConfig.getInstance(SettingsActivity.this).saveConfig(this);
        if (RemoteConfig.getInstance(SettingsActivity.this).isAutoCheck()) {
            syncToGallerySwitch.setChecked(true);
            syncStatusText.setText(getResources().getString(StyleIds.enabledText));
        } else {
            syncToGallerySwitch.setChecked(false);
            syncStatusText.setText(getResources().getString(StyleIds.disabledText));
        }
    }

    /**
     * Flips strict mode, saves it, shows the inverse on the switch, posts a StubHolder on
     * EventBus, and asks BatteryGuard for an exemption on every toggle, whether turning the option
     * on or off.
     */
    private void toggleWifiOnly() {
        RemoteConfig.getInstance(SettingsActivity.this).setStrictMode(!RemoteConfig.getInstance(SettingsActivity.this).isStrictMode());
        RemoteConfig.getInstance(SettingsActivity.this).saveConfig(this);
        wifiOnlySwitch.setChecked(!RemoteConfig.getInstance(SettingsActivity.this).isStrictMode());
        EventBus.getDefault().post(new StubHolder());
        BatteryGuard.requestExemption(SettingsActivity.this);
    }

    /**
     * Each call first removes the previous listener from UpdateManager.INSTANCE, so repeated calls
     * such as those from the update row leave at most one listener registered. The new listener is
     * registered and a check is started only when FeatureGate allows in-app updates.
     */
    private void checkAppUpdate() {
        // Shows the update row once an update is available.
        if (installStateListener != null) {
            UpdateManager.INSTANCE.removeListener(installStateListener);
        }
        installStateListener = new UpdateListenerAdapter() {
            @Override
            public void onCanceled() {
                super.onCanceled();
            }

            @Override
            public void onAccepted() {
                super.onAccepted();
            }

            @Override
            public void onFailed() {
                super.onFailed();
            }

            @Override
            public void onStateUpdate(InstallState state) {
                super.onStateUpdate(state);
            }

            @Override
            public void onInstalled() {
                super.onInstalled();
            }

            @Override
            public void onDownloadProgress(long bytesDownloaded, long totalBytes) {
                super.onDownloadProgress(bytesDownloaded, totalBytes);
            }

            @Override
            public void onDownloading() {
                super.onDownloading();
            }

            @Override
            public void onDownloaded() {
                // A finished background download shows the update notification so the user can
                // complete the install.
                super.onDownloaded();
                new UpdateNotifier().showUpdateNotification(SettingsActivity.this);
            }

            @Override
            public void onUpdateInfo(AppUpdateInfo updateInfo) {
                super.onUpdateInfo(updateInfo);
                // An available update is stored and its row revealed; an update that is already
                // downloaded only triggers the notification; a null info does nothing.
                if (updateInfo != null && UpdateInfoHelper.INSTANCE.isUpdateAvailable(updateInfo)) {
                    latestUpdateInfo = updateInfo;
                    updateContainer.setVisibility(View.VISIBLE);
                    updateRow.setVisibility(View.VISIBLE);
                } else if (updateInfo != null && UpdateInfoHelper.INSTANCE.isDownloaded(updateInfo)) {
                    new UpdateNotifier().showUpdateNotification(SettingsActivity.this);
                }
            }
        };
        if (FeatureGate.isInAppUpdateEnabled(this)) {
            UpdateManager updateManager = UpdateManager.INSTANCE;
            updateManager.addListener(installStateListener);
            updateManager.checkForUpdate();
        }
    }

    /**
     * Opens an input dialog prefilled with the stored custom name; the entered text is saved and
     * shown after the label prefix. It is reached only from showSearchEngine with index 0 and
     * updatePref true.
     */
    private void refreshSearchEngine() {
        PopupHelper.showInputDialog(this, StyleIds.searchEngineLabel, StyleIds.searchEngineLabel,
                SearchEngineSettings.getSearchEngineName(this), StyleIds.negativeText,
                new PopupHelper.InputCallback() {
                    @Override
                    public void onInput(String value) {
                        SearchEngineSettings.setSearchEngineName(SettingsActivity.this, value);
                        searchEngineText.setText(getString(StyleIds.searchEngineLabel) + ": " + value);
                    }
                });
    }

    /**
     * After flipping and saving the flag, the live UrlBlocker held statically by
     * ResourceInterceptClient gets the new state, so interception already in progress follows the
     * switch without a restart; when no blocker exists, only the stored flag changes.
     */
    private void toggleAdBlock() {
        SearchEngineSettings.setAdBlockEnabled(this, !SearchEngineSettings.isAdBlockEnabled(this));

        if (SearchEngineSettings.isAdBlockEnabled(this)) {
            adBlockSwitch.setChecked(true);
            adBlockStatusText.setText(getResources().getString(StyleIds.enabledText));
        } else {
            adBlockSwitch.setChecked(false);
            adBlockStatusText.setText(getResources().getString(StyleIds.disabledText));
        }

        UrlBlocker blocker = ResourceInterceptClient.urlBlocker;
        if (blocker != null) {
            blocker.setEnabled(SearchEngineSettings.isAdBlockEnabled(this));
        }
    }

    /**
     * The dialog preselects the stored index. A selection saves the index first, then updates the
     * label through showSearchEngine with updatePref true, so choosing the first entry also
     * prompts for a custom name.
     */
    private void showSearchEngineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(StyleIds.searchEngineTitle));
        String[] items = {getResources().getString(StyleIds.searchEngineLabel),
                "Google",
                "Ask",
                "Bing",
                "Yahoo",
                "StartPage",
                "StartPage (Mobile)",
                "DuckDuckGo (Privacy)",
                "DuckDuckGo Lite (Privacy)",
                "Baidu (Chinese)",
                "Yandex (Russian)"};
        builder.setSingleChoiceItems(items, SearchEngineSettings.getSearchEngineIndex(this), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SearchEngineSettings.setSearchEngineIndex(SettingsActivity.this, which);
                showSearchEngine(which, true);
            }
        });
        builder.setNegativeButton(StyleIds.negativeText, null);
        PopupHelper.showDialog(this, builder.show());
    }

    private static void handleAdInspectorError(AdInspectorError adInspectorError) {
    }

    /**
     * Runs after Mobile Ads initialization completes and opens the ad inspector; errors from the
     * inspector go to handleAdInspectorError.
     */
    private void onMobileAdsInitialized(InitializationStatus initializationStatus) {
        MobileAds.openAdInspector(this, error -> handleAdInspectorError(error));
    }

    /**
     * Skipped entirely when AdForceShowGate.isDefaultEnabled is true. Otherwise the loaded
     * purchases go to consumeRemoveAdPurchase, and both failure callbacks show the same long
     * toast.
     */
    private void queryPurchases(final Context context) {
        if (AdForceShowGate.isDefaultEnabled()) {
            return;
        }
        PurchaseHelper.getInstance().query(context, new QueryCallback() {
            @Override
            public void onPurchasesLoaded(ArrayList<Purchase> purchases) {
                consumeRemoveAdPurchase(context, purchases);
            }

            @Override
            public void onQueryFailed(String error) {
                ToastUtils.showToast(context, "查询失败，稍后重试", 1);
            }

            @Override
            public void onQueryError(String error) {
                ToastUtils.showToast(context, "查询失败，稍后重试", 1);
            }
        });
    }

    /**
     * Consumes only the first purchase that passes isValidPurchase, then returns; an empty list or
     * one with no valid purchase does nothing. On success it shows a toast, finishes, sets
     * RemoteConfig max retries to 0, saves, and posts a MarkerHolder.
     */
    private void consumeRemoveAdPurchase(final Context context, ArrayList<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (PurchaseHelper.isValidPurchase(purchase)) {
                PurchaseHelper.getInstance().consume(context, purchase, new ConsumeCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast(context, "清除付费信息成功", 1);
                        finish();
                        RemoteConfig.getInstance(SettingsActivity.this).setMaxRetries(0);
                        RemoteConfig.getInstance(SettingsActivity.this).saveConfig(SettingsActivity.this);
                        EventBus.getDefault().post(new MarkerHolder());
                    }

                    @Override
                    public void onConsumeFailed(String error) {
                        ToastUtils.showToast(context, "消耗失败，稍后重试", 1);
                    }

                    @Override
                    public void onInitFailed(String error) {
                        ToastUtils.showToast(context, "初始化失败，稍后重试", 1);
                    }
                });
                return;
            }
        }
    }

    /**
     * Clearing runs only after the user confirms. The clear call runs on the TaskExecutor thread,
     * and the snackbar is posted back to the UI thread afterwards.
     */
    private void clearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(StyleIds.clearHistoryTitle));
        builder.setMessage(getResources().getString(StyleIds.clearHistoryMessage))
                .setPositiveButton(getResources().getString(StyleIds.confirmText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                BrowserWebView.getInstance().clear(SettingsActivity.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showSnackbar(SettingsActivity.this, StyleIds.historyClearedMsg);
                                    }
                                });
                            }
                        });
                    }
                }).setNegativeButton(getResources().getString(StyleIds.cancelText), null);
        PopupHelper.showDialog(this, builder.show());
    }

    /**
     * Dispatches on the label text, so each case must match an entry of the array built in
     * showAdTestDialog exactly. The first label turns the remote flag off, saves it and resets
     * versionTapCount, so nine new taps are needed. The ad-format labels open ViewModel dialogs
     * with USER_AGENT, and the seventh calls queryPurchases.
     */
    private void onTestAdOptionSelected(String[] testOptions, DialogInterface dialog, int which) {
        String item = testOptions[which];
        switch (item) {
            case "关闭测试模式":
                RemoteConfig.getInstance(this).setRemoteEnabled(false);
                RemoteConfig.getInstance(this).saveConfig(this);
                versionTapCount = 0;
                break;
            case "卡片":
                settingsViewModel.showExtraSelectionDialog(this, USER_AGENT);
                break;
            case "插屏":
                settingsViewModel.showGenreSelectionDialog(this, USER_AGENT);
                break;
            case "激励视频":
                settingsViewModel.showOptionSelectionDialog(this, USER_AGENT);
                break;
            case "banner":
                settingsViewModel.showTypeSelectionDialog(this, USER_AGENT);
                break;
            case "OpenAd":
                settingsViewModel.showFormatSelectionDialog(this, USER_AGENT);
                break;
            case "清除付费状态":
                queryPurchases(this);
                break;
            case "OB广告源":
                // resumeTimers acts on all WebViews in the process, so a throwaway instance is
                // enough to call it before being destroyed.
                WebView webView = new WebView(this);
                webView.resumeTimers();
                webView.destroy();
                final ArrayList<String> testDeviceIds = new ArrayList<>();
                String android_id = Settings.Secure.getString(getContentResolver(), "android_id");
                // ANDROID_ID is hashed by DeviceIdHasher and upper-cased, then registered as the
                // only test device id before Mobile Ads is initialized, so the request
                // configuration is already set when the SDK starts.
                String deviceId = new DeviceIdHasher().hash(android_id).toUpperCase();
                testDeviceIds.add(deviceId);
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(
                        configuration);
                MobileAds.initialize(
                        this,
                        initializationStatus -> onMobileAdsInitialized(initializationStatus));
                break;
        }
        // Runs for every option, including a label that matches no case, which then only closes
        // the dialog.
        dialog.dismiss();
    }

    private void showAdTestDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换广告类型测试");
        final String[] items = {"关闭测试模式", "卡片", "插屏", "激励视频", "banner", "OpenAd", "清除付费状态", "OB广告源"};
        // The lambda passes the same array to onTestAdOptionSelected, so the tapped index maps
        // back to the exact label the switch compares.
        builder.setItems(items, (dialog, which) -> {
            onTestAdOptionSelected(items, dialog, which);
        });
        builder.show();
    }

    /**
     * Cookies are removed only after confirmation, on the TaskExecutor thread with a null
     * completion callback; the snackbar is then posted to the UI thread.
     */
    private void clearCookies() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(StyleIds.clearCookiesTitle));
        builder.setMessage(getResources().getString(StyleIds.clearCookiesMessage))
                .setPositiveButton(getResources().getString(StyleIds.confirmText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                CookieManager.getInstance().removeAllCookies(null);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showSnackbar(SettingsActivity.this, StyleIds.cookiesClearedMsg);
                                    }
                                });
                            }
                        });
                    }
                }).setNegativeButton(getResources().getString(StyleIds.cancelText), null).show();
    }

    /**
     * On RESULT_OK the label shows the path read from RemoteConfig.getToken rather than from the
     * returned Intent; a cancelled pick leaves the label as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DOWNLOAD) {
            if (resultCode == RESULT_OK) {
                String path = RemoteConfig.getInstance(this).getToken();
                downloadLocationText.setText(path);
            }
        }
    }

    /**
     * Removes the update listener from the UpdateManager.INSTANCE singleton so it stops
     * referencing this destroyed activity; any Throwable raised is printed instead of propagated.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            UpdateListenerAdapter listener = installStateListener;
            if (listener != null) {
                UpdateManager.INSTANCE.removeListener(listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and is treated as a back press; every
     * other item goes to the superclass. The order of the cases does not affect the result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                onBackPressed();
                return true;
        }
    }

    /**
     * Returning to this screen dismisses the privacy-policy helper opened from onClick and clears
     * the field, so it is dismissed at most once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (privacyPolicyHelper != null) {
            privacyPolicyHelper.dismiss();
            privacyPolicyHelper = null;
        }
    }
}
