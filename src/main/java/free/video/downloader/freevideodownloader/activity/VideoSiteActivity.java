/*
 * Grid of recommended video sites: the list is filled once from SiteProvider and shown through
 * SiteAdapter. A tap either opens the site's URL inside the app or posts a DownloadRequest on
 * EventBus, then logs the tap and closes the screen. The sites list is shared by the adapter and
 * the click handler, so grid positions index straight into it. The toolbar's back arrow also
 * closes the screen.
 */
package free.video.downloader.freevideodownloader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.supprot.design.widgit.vo.SiteItem;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import free.video.downloader.freevideodownloader.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import unnamed.SettingsManager;
import unnamed.UrlOpener;
import unnamed.AnalyticsLogger;
import app.report.ErrorReporter;
import unnamed.SiteAdapter;
import unnamed.SiteProvider;
import unnamed.DownloadRequest;
import unnamed.ThemeApplier;

public class VideoSiteActivity extends AppCompatActivity {
    /**
     * Filled only by loadSites in onCreate, before the adapter is created, and not changed
     * afterwards, so grid positions stay valid.
     */
    ArrayList<SiteItem> sites = new ArrayList();

    /**
     * Fixed sites are added in the order Facebook, Instagram, Twitter, TikTok, YouTube, skipping
     * any the provider returns as null; e.g. if Instagram is null, Twitter sits at position 1.
     * Extra sites come after the fixed ones.
     */
    private void loadSites() {
        SiteItem facebook = SiteProvider.getFacebookSite(this);
        if (facebook != null) {
            sites.add(facebook);
        }
        SiteItem  instagram = SiteProvider.getInstagramSite(this);
        if (instagram != null) {
            sites.add(instagram);
        }
        SiteItem twitter = SiteProvider.getTwitterSite(this);
        if (twitter != null) {
            sites.add(twitter);
        }
        SiteItem tiktok = SiteProvider.getTikTokSite(this);
        if (tiktok != null) {
            sites.add(tiktok);
        }
        SiteItem youtube = SiteProvider.getYoutubeSite(this);
        if (youtube != null) {
            sites.add(youtube);
        }
        ArrayList<SiteItem> extraSites = SiteProvider.getExtraSites(this);
        // A null or empty extra list adds nothing.
        if (extraSites != null && extraSites.size() > 0) {
            sites.addAll(extraSites);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        ThemeApplier.applyTheme(this, SettingsManager.getInstance(this).getThemeId());
        setContentView(R.layout.activity_video_site);
        loadSites();

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        this.setSupportActionBar(toolbar);
        // The title string is upper-cased before it is set.
        this.getSupportActionBar().setTitle(this.getString(R.string.recommended_sites).toUpperCase());
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(new SiteAdapter(this, sites));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final SiteItem site = sites.get(position);
                // In-app sites open their URL directly through UrlOpener; any other site is handed
                // off as a download request.
                if (site.isInApp()) {
                    UrlOpener.getInstance().open(VideoSiteActivity.this, site.getUrl());
                } else {
                    try {
                        // Post after a short delay so the event arrives once this screen has closed
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // site is final so the delayed runnable can still read its URL
                                // after the click handler returns.
                                EventBus.getDefault().post(new DownloadRequest(site.getUrl()));
                            }
                        }, 800L);
                    } catch (Exception e) {
                        // If scheduling fails, it is reported and printed, and the tap is still
                        // logged and the screen finished.
                        ErrorReporter.getInstance().reportException(VideoSiteActivity.this, e);
                        e.printStackTrace();
                    }
                }

                AnalyticsLogger.logEvent(VideoSiteActivity.this, "video site touch item", site.getName());
                // Both branches end by closing this screen, so every tap leaves the site list.
                VideoSiteActivity.this.finish();
            }
        });
        AnalyticsLogger.logPageView(this, "video site page");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home (up arrow) item closes the screen, and the item is still passed to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
