/*
 * Hosts a three-page pager (a plain page, a record list and a file list) that cannot be swiped and
 * is driven by a bottom navigation bar. The start page comes from the "position" extra, which
 * defaults to 2. When the page changes, the toolbar gets a new title, the other list leaves
 * selection mode, and the newly shown list is refreshed. A delayed handler message runs the same
 * refresh once after creation. Tooltips on the second and third tabs show task counts from
 * TaskRegistry and RemoteConfig, and are redrawn after layout, on DataChangedEvent and on resume.
 * Choosing the first tab or pressing back brings the main tabs screen forward and finishes this
 * one.
 */
package free.video.downloader.freevideodownloader.activity;

import app.config.AppUtils2;
import common.ConfigState;
import app.config.RemoteConfig;
import app.config.TaskRegistry;

import app.resids.IdIds;
import resids.LayoutIds;
import resids.StringIds;

import app.files.FileListFragment;
import app.files.RecordFragment;
import app.files.PlainPageFragment;

import adapter.DownloadLauncher;

import ads.format.DownloadBannerAd;

import app.download.DownloadBridge;
import app.download.FeedbackLauncher;
import download.PromptHelper;

import app.model.holders.IntHolder;

import integrity.IntegrityChecker;

import app.integrity.AppIntegrityGuard;

import app.event.DataChangedEvent;

import convert.ConversionEvent;

import org.greenrobot.eventbus.Subscribe;

import app.callbacks.DownloadCallbacks;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.supprot.design.widgit.view.MyViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.RateFileLife;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import free.video.downloader.activity.MainTabsActivity;
import free.video.downloader.activity.SimplePlayerActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import badge.TooltipHelper;


import ads.preload.InAppReviewManager;
import ads.preload.InterstitialAdManager;

public class FilesActivity extends BasePermissionActivity {
    private BottomNavigationItemView secondTabView;
    private BottomNavigationItemView thirdTabView;
    /**
     * Created lazily by showTooltipThird; a non-null value also tells the DataChangedEvent handler
     * that this tooltip has been drawn at least once.
     */
    private TooltipHelper tooltipHelper;
    /**
     * Same lazy creation and role as tooltipHelper, for the second tab.
     */
    private TooltipHelper secondTooltipHelper;
    private MyViewPager viewPager;
    /**
     * Set in onCreate, then by onPageSelected; refreshCurrentFragment reads it to choose which
     * list to reload.
     */
    private int currentPosition;
    private RecordFragment recordFragment;
    private FileListFragment historyFragment;
    public Toolbar toolbar;
    // True when the screen is shown inside another one; its list then shows no ad row.
    public boolean embedded;
    /**
     * Cached from the layout callbacks; before a tab's first layout its width is 0, so its tooltip
     * gets no offset.
     */
    private float thirdTabWidth;
    private float secondTabWidth;
    /**
     * Set when onCreate finds no DownloadCallbacks instance and leaves for the main tabs; while
     * true, DownloadBridge is not initialised in onCreate or onResume.
     */
    private boolean FROM_NOTIFICATION;
    private final int initialTab = 0;
    /**
     * Only message 0 is handled; onCreate posts it once, 300 ms after setup, and onDestroy removes
     * any pending copy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                refreshCurrentFragment();
            }
        }
    };


    private void showTooltipThird() {
        if (tooltipHelper == null) {
            tooltipHelper = new TooltipHelper(this);
        }
        // Anchors the tooltip at the tab's top-end corner, mirrored to the top-start corner for
        // right-to-left layouts.
        int gravity = Gravity.END | Gravity.TOP;
        if (AppUtils2.isRtl()) {
            gravity = Gravity.START | Gravity.TOP;
        }
        // The offset is 30% of the tab width; for example, a 120 px tab shifts the tooltip by 36
        // px.
        float offset = thirdTabWidth * 0.3f;
        tooltipHelper.anchor(thirdTabView)
                .gravity(gravity)
                .offset(offset, 0, false)
                .text(RemoteConfig.getInstance(this).getTaskCount());
    }

    /**
     * Tab widths are only known after layout, so tooltips are placed from layout callbacks. The
     * third-tab tooltip is skipped while page 2 is shown.
     */
    private void onThirdTabLayout(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        thirdTabWidth = thirdTabView.getWidth();
        if (viewPager.getCurrentItem() != 2) {
            showTooltipThird();
        }
    }

    private void returnToMainTabs() {
        Intent intent = new Intent(this, MainTabsActivity.class);
        // The notifyClick extra is passed on unchanged, and is false if absent; REORDER_TO_FRONT
        // brings an existing main tabs instance forward instead of stacking a new one.
        intent.putExtra("notifyClick", getIntent().getBooleanExtra("notifyClick", false));
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        AppUtils2.disableActivityAnimation(this);
    }

    private void showTooltipSecond() {
        if (secondTooltipHelper == null) {
            secondTooltipHelper = new TooltipHelper(this);
        }
        int gravity = Gravity.END | Gravity.TOP;
        if (AppUtils2.isRtl()) {
            gravity = Gravity.START | Gravity.TOP;
        }
        float offset = secondTabWidth * 0.3f;
        secondTooltipHelper.anchor(secondTabView)
                .gravity(gravity)
                .offset(offset, 0, false)
                .text(TaskRegistry.getInstance().getTaskCount());
    }

    private void onSecondTabLayout(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Unlike the third tab, the second tab's tooltip is redrawn on every layout, whatever page
        // is shown.
        secondTabWidth = secondTabView.getWidth();
        showTooltipSecond();
    }

    private boolean onNavItemSelected(MenuItem item) {
        if (item.getItemId() == IdIds.menu_item_first_tab) {
            // Runs before leaving, while the pager still reports the page the user was on, which
            // markRatePrompt checks.
            markRatePrompt();
            returnToMainTabs();
        } else if (item.getItemId() == IdIds.menu_item_third_tab) {
            // Opening the third tab clears the stored task count, then redraws the third-tab
            // tooltip with the new value.
            RemoteConfig.getInstance(this).setTaskCount(0);
            showTooltipThird();
        }
        // Returns true for every item, including tabs with no branch above.
        return true;
    }

    /**
     * Page 1 reloads the record adapter, page 2 refreshes the file list, and page 0 or a null
     * fragment does nothing. For example, currentPosition 2 with historyFragment set calls
     * historyFragment.refresh().
     */
    private void refreshCurrentFragment() {
        if (currentPosition != 1) {
            if (currentPosition == 2 && historyFragment != null) {
                historyFragment.refresh();
            }
        } else if (recordFragment != null) {
            recordFragment.refreshAdapter();
        }
    }

    private void markRatePrompt() {
        // Sets the static RateFileLife flag only when leaving from the file list page; from other
        // pages the flag keeps its value. The RateFileLife observer is attached in onCreate.
        if (viewPager != null && historyFragment != null && viewPager.getCurrentItem() == 2) {
            RateFileLife.ratePromptPending = true;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both verify calls run before any layout is set.
        IntegrityChecker.verify(this);
        AppIntegrityGuard.verify(this);
        setContentView(LayoutIds.activity_files);
        edgeToEdge(findViewById(IdIds.files_root));
        getLifecycle().addObserver(new RateFileLife(this, getString(StringIds.rate_prompt), new FeedbackLauncher()));
        // The start page defaults to the file list. curRecordId stays -1 unless the caller passes
        // one, and is handed to the record page.
        int startPosition = getIntent().getIntExtra("position", 2);
        long curRecordId = -1;
        if (getIntent().hasExtra("curRecordId")) {
            curRecordId = getIntent().getLongExtra("curRecordId", -1);
        }
        Toolbar toolbar = findViewById(IdIds.toolbar);
        this.toolbar = toolbar;
        // Only pages 1 and 2 set a title here; with start page 0 the toolbar keeps the title it
        // already has.
        if (startPosition == 1) {
            toolbar.setTitle(getString(StringIds.second_tab_title).toUpperCase());
        } else if (startPosition == 2) {
            toolbar.setTitle(getString(StringIds.third_tab_title).toUpperCase());
            PromptHelper.getInstance().show(this);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        BottomNavigationViewEx bottomNav = findViewById(IdIds.bottom_navigation);
        viewPager = findViewById(IdIds.view_pager);
        // List order must match the page indices used throughout this class: 0 is the plain page,
        // 1 the records and 2 the file list.
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(PlainPageFragment.newInstance(0));
        recordFragment = RecordFragment.newInstance(1, curRecordId);
        pages.add(recordFragment);
        historyFragment = FileListFragment.newInstance(2);
        pages.add(historyFragment);
        viewPager.setAdapter(new DownloadLauncher(getSupportFragmentManager(), pages));
        // With swiping off, pages change only through the bottom bar, IntHolder events or
        // setCurrentItem.
        viewPager.setEnableScroll(false);
        viewPager.setCurrentItem(startPosition);
        // A limit of 3 covers all three pages, so both fragment fields stay backed by live pages
        // while off screen.
        viewPager.setOffscreenPageLimit(3);
        bottomNav.setCurrentItem(startPosition);
        // Set by hand because the page listener is added after setCurrentItem, so it never sees
        // the start page.
        currentPosition = startPosition;
        bottomNav.setupWithViewPager(viewPager, false);
        bottomNav.setOnNavigationItemSelectedListener(item -> onNavItemSelected(item));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Entering page 1 ends the file list's selection, and entering page 2 ends the
                // record list's, so a selection does not carry across a switch between the two
                // lists.
                if (position == 1) {
                    // mode 1 is the selection mode
                    if (historyFragment != null && historyFragment.mode == 1) {
                        historyFragment.clearSelection();
                    }
                    toolbar.setTitle(getString(StringIds.second_tab_title).toUpperCase());
                } else if (position == 2) {
                    if (recordFragment != null && recordFragment.selectionMode == 1) {
                        recordFragment.exitSelectionMode();
                    }
                    toolbar.setTitle(getString(StringIds.third_tab_title).toUpperCase());
                    PromptHelper.getInstance().show(FilesActivity.this);
                }
                currentPosition = position;
                // Page 0 has no list to refresh.
                if (position != 0) {
                    refreshCurrentFragment();
                }
            }
        });
        secondTabView = (BottomNavigationItemView) bottomNav.findViewById(IdIds.menu_item_second_tab);
        secondTabView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onSecondTabLayout(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        // The third tab is the same tab that clears the task count.
        thirdTabView = (BottomNavigationItemView) bottomNav.findViewById(IdIds.menu_item_third_tab);
        thirdTabView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onThirdTabLayout(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        // Queues one refresh of the start page 300 ms later.
        handler.sendEmptyMessageDelayed(0, 300L);
        // With no DownloadCallbacks instance, this screen leaves for the main tabs at once. The
        // rest of onCreate still runs, but the flag keeps DownloadBridge uninitialised.
        if (DownloadCallbacks.instance == null) {
            FROM_NOTIFICATION = true;
            returnToMainTabs();
        }
        if (!FROM_NOTIFICATION) {
            DownloadBridge.getInstance().init(this);
        }
        // An interstitial is shown on entry only when the manager reports it both ready and
        // loaded.
        if (InterstitialAdManager.getInstance().isAdReady(this) && InterstitialAdManager.getInstance().hasLoadedAd()) {
            InterstitialAdManager.getInstance().show(this, null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending refresh messages are dropped before the handler reference is cleared.
        handler.removeMessages(0);
        handler = null;
        // The banner is detached from its view before it is destroyed.
        DownloadBannerAd.INSTANCE.detachView();
        DownloadBannerAd.INSTANCE.destroy(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent dataChangedEvent) {
        // Tooltips are redrawn only if they were already created; the third is skipped on page 2,
        // as in onThirdTabLayout.
        if (secondTooltipHelper != null) {
            showTooltipSecond();
        }
        if (tooltipHelper != null && viewPager.getCurrentItem() != 2) {
            showTooltipThird();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder intHolder) {
        // Treats value as a page index and switches to it only if that page is not already shown.
        if (viewPager != null && viewPager.getCurrentItem() != intHolder.value) {
            viewPager.setCurrentItem(intHolder.value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConversionEvent conversionEvent) {
        // Shows the review prompt only when ConfigState reports no config and the player's static
        // converted flag is false; the flag is reset to false afterwards in every case.
        if (ConfigState.isNoConfig(this) && !SimplePlayerActivity.converted) {
            InAppReviewManager.getInstance().show(this, null);
        }
        SimplePlayerActivity.converted = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first ends selection mode on the visible list and consumes the key. Otherwise it
        // does the same as choosing the first tab: mark the rate prompt, bring the main tabs
        // forward and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager != null && recordFragment != null && viewPager.getCurrentItem() == 1 && recordFragment.selectionMode == 1) {
                recordFragment.exitSelectionMode();
                return true;
            } else if (viewPager != null && historyFragment != null && viewPager.getCurrentItem() == 2 && historyFragment.mode == 1) {
                historyFragment.clearSelection();
                return true;
            } else {
                markRatePrompt();
                Intent intent = new Intent(this, MainTabsActivity.class);
                intent.putExtra("notifyClick", getIntent().getBooleanExtra("notifyClick", false));
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                AppUtils2.disableActivityAnimation(this);
                return true;
            }
        }
        // Other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // On page 2 the task count is cleared and saved on pause, as it also is on resume.
        if (viewPager.getCurrentItem() == 2) {
            RemoteConfig.getInstance(this).setTaskCount(0);
            RemoteConfig.getInstance(this).saveConfig(this);
        }
        DownloadBannerAd.INSTANCE.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager.getCurrentItem() == 2) {
            RemoteConfig.getInstance(this).setTaskCount(0);
            RemoteConfig.getInstance(this).saveConfig(this);
            // Redrawn after clearing, so the tooltip shows the reset count.
            showTooltipThird();
        }
        // The banner is reloaded on every resume, to pair with the pause call in onPause and the
        // destroy in onDestroy.
        DownloadBannerAd.INSTANCE.reload();
        DownloadBannerAd.INSTANCE.load(this);
        if (!FROM_NOTIFICATION) {
            DownloadBridge.getInstance().init(this);
        }
    }


    /**
     * Returns the page last recorded by onCreate or onPageSelected.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }
}
