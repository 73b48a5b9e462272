/*
 * Shows one image from the launching intent's "uri" extra in a zoomable PhotoView loaded through
 * Glide, with buttons to save or share it. Saving goes through StoragePermissionHelper, whose
 * callback starts a worker thread that copies the URI into the cache directory resolved by
 * FileStorage. The thread reports back through the handler with message 1 or 2, so the dialog and
 * toast work happens on the activity's thread. imageUri is set once in onCreate and read by both
 * save and share.
 */
package app.media3;

import free.video.downloader.freevideodownloader.R;
import app.config.LoadingDialog;
import app.config.AppUtils2;
import app.config.ToastUtils;
import app.config.FileStorage;
import app.dialogs.StoragePermissionHelper;
import com.bumptech.glide.Glide;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    private PhotoView photoView;
    private Uri imageUri;
    private String fileName;


    // Message 1 is sent once the background save has finished, 2 when the copy failed.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LoadingDialog.dismissDialog(PhotoActivity.this);
                onSaveFinished();
                showToast(R.string.saved);
            } else if (msg.what == 2) {
                LoadingDialog.dismissDialog(PhotoActivity.this);
                showToast(R.string.save_failed);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        View rootView = findViewById(R.id.container4);
        edgeToEdge(rootView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        photoView = findViewById(R.id.photoView);

        // A missing uri ends the activity before any click listener is attached, so save and share
        // never run with a null imageUri.
        imageUri = getIntent().getParcelableExtra("uri");
        if (imageUri == null) {
            finish();
            return;
        }
        fileName = getIntent().getStringExtra("fileName");
        Glide.with(this).load(imageUri)
                .into(photoView);
        findViewById(R.id.photoSave).setOnClickListener(this);
        findViewById(R.id.photoShare).setOnClickListener(this);
    }


    public void showToast(int rid) {
        ToastUtils.showToast(this, getString(rid), Toast.LENGTH_SHORT);
    }

    /**
     * Only the last path segment of fileName is kept, e.g. "dir/sub/pic.jpg" is written as
     * "pic.jpg" inside the cache directory; this runs on the worker thread started by
     * startSaveInBackground.
     */
    private void saveImage() {
        File filePath = new File(FileStorage.resolveCacheDir(PhotoActivity.this),
                new File(fileName).getName());
        boolean copied = AppUtils2.copyUriToFile(PhotoActivity.this,
                imageUri, filePath);
        handler.sendEmptyMessage(copied ? 1 : 2);
    }

    public void startSaveInBackground() {
        new Thread(() -> saveImage(), "status image pre save").start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoView = null;
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photoSave) {
            // The save runs only as the callback handed to the permission helper; sharing needs no
            // permission and passes the URI directly.
            StoragePermissionHelper.requestStoragePermission(PhotoActivity.this, this::startSaveInBackground);
        } else if (v.getId() == R.id.photoShare) {
            AppUtils2.shareUri(PhotoActivity.this, "image/jpeg", imageUri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the helper before the superclass sees it; this is the helper that
        // was given startSaveInBackground in onClick.
        StoragePermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, but only the home (up) item closes the screen.
        return true;
    }

}
