package androidx.core.app;

import android.content.Intent;
import android.net.Uri;
import android.supprot.design.widgit.vo.Record;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import app.listener.StateListener;
import free.video.downloader.freevideodownloader.R;

/**
 * The image viewer of a downloaded picture (the "record" extra): the picture, share, and set as
 * wallpaper, which may first wait for a reward ad. The concrete screen decides the ad and the
 * wallpaper parts.
 */
public abstract class BaseImagePreActivity extends AppCompatActivity {
    protected Record record;

    /** Whether setting the wallpaper first shows the reward ad. */
    public abstract boolean wallpaperNeedsAd();

    /** Loads the reward ad. */
    public abstract void loadRewardAd();

    /** Shows the loaded reward ad; the listener hears when it is gone or did not show. */
    public abstract void showRewardAd(StateListener stateListener);

    /** Sets the record's picture as wallpaper. */
    public abstract void setWallpaper(Record record);

    /** Builds the screen; a missing record closes it. */
    public void setUpScreen() {
        setContentView(R.layout.image_preview);
        record = (Record) getIntent().getSerializableExtra("record");
        if (record == null) {
            finish();
            return;
        }
        PhotoView photo = findViewById(R.id.image_pre_photo);
        Glide.with(this).load(record.resolveFile(this)).into(photo);
        loadRewardAd();
        findViewById(R.id.image_pre_wallpaper).setOnClickListener(v -> onWallpaperClick());
        findViewById(R.id.image_pre_share).setOnClickListener(v -> share());
        findViewById(R.id.image_pre_back).setOnClickListener(v -> finish());
    }

    private void onWallpaperClick() {
        if (!wallpaperNeedsAd()) {
            setWallpaper(record);
            return;
        }
        showRewardAd(new StateListener() {
            @Override
            public void onVisibilityChanged(boolean state) {
                if (!state) {
                    setWallpaper(record);
                }
            }

            @Override
            public void onShown() {
                setWallpaper(record);
            }
        });
    }

    private void share() {
        try {
            File file = record.resolveFile(this);
            Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
