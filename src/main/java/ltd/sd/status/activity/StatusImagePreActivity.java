/*
 * Shows one status image full-screen in a zoomable view and lets the user save or share it.
 * onCreate reads a serialized Record from the "record" intent extra and loads the image from the
 * record's local file when that file exists, otherwise from its URL. Save goes through the
 * permission helper to saveImage, which copies the file on a background thread and posts message 1
 * to the main-thread handler; the handler dismisses the loading dialog, shows an ad and a toast.
 * Share passes the record to FileUtils with the package name from WhatsAppSupport, or an empty
 * string when no instance exists.
 */
package ltd.sd.status.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.supprot.design.widgit.vo.Record;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import app.config.ToastUtils;
import unnamed.FileUtils;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.WhatsAppSupport;
import unnamed.PermissionRequester;
import unnamed.LoadingDialogUtils;
import unnamed.AdManager;
import unnamed.StorageUtils;
import unnamed.ViewIds;

public class StatusImagePreActivity extends AppCompatActivity implements View.OnClickListener {

    private PhotoView photoView;

    private Record record;

    /**
     * Created without an explicit looper, so it runs on the looper of the thread that builds the
     * activity. Messages from the save thread therefore reach the UI thread, where dialogs, ads
     * and toasts may be touched. Only what == 1 is acted on; any other code is ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LoadingDialogUtils.dismiss(StatusImagePreActivity.this);
                AdManager.getInstance().showAd(StatusImagePreActivity.this, null);
                ToastUtils.show(StatusImagePreActivity.this, getString(StringRes.STR_SAVED), Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.ID_SAVE) {
            // saveImage runs at once when checkPermission returns true, and from onGranted when
            // the helper calls back later. The answer to a system prompt reaches the helper
            // through onRequestPermissionsResult below.
            if (PermissionRequester.checkPermission(StatusImagePreActivity.this, new PermissionRequester.PermissionCallback() {
                @Override
                public void onGranted() {
                    saveImage();
                }
            })) {
                saveImage();
            }
        } else if(view.getId() == ViewIds.ID_SHARE) {
            // With no WhatsAppSupport instance, an empty package name is passed instead of null.
            String packageName = WhatsAppSupport.instance != null ? WhatsAppSupport.instance.getPackageName() : "";
            FileUtils.share(this, record, packageName);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.LAYOUT_IMAGE_PREVIEW);
        Toolbar toolbar = findViewById(ViewIds.ID_TOOLBAR);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        photoView = findViewById(ViewIds.ID_PHOTO);
        // Without a record there is nothing to show, so the activity finishes and returns before
        // any field of the record is used.
        this.record = (Record)getIntent().getSerializableExtra("record");
        if(this.record == null) {
            finish();
            return;
        }
        // A local copy is preferred; the URL is only a fallback when resolveFile points at a file
        // that does not exist.
        File file = this.record.resolveFile(this);
        if (file.exists()) {
            Glide.with(this).load(file.getAbsolutePath()).into(photoView);
        } else {
            Glide.with(this).load(this.record.getUrl()).into(photoView);
        }
        findViewById(ViewIds.ID_SAVE).setOnClickListener(StatusImagePreActivity.this);
        findViewById(ViewIds.ID_SHARE).setOnClickListener(StatusImagePreActivity.this);
    }

    protected void onDestroy() {
        super.onDestroy();
        photoView = null;
        // Drops the view reference and empties Glide's in-memory cache, so the full-size bitmap is
        // not kept after the screen closes.
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so items other than home are consumed without any action.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper gets the result first, so a callback registered in onClick can run saveImage.
        PermissionRequester.handleResult(requestCode, permissions, grantResults, StatusImagePreActivity.this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void saveImage() {
        new Thread(new Runnable() {
            public void run() {
                File file = record.resolveFile(StatusImagePreActivity.this);
                // The copy is named by record.getSummary() inside the directory from
                // StorageUtils.getDir; the source is resolved again here rather than reused from
                // onCreate.
                File target = new File(StorageUtils.getDir(StatusImagePreActivity.this), record.getSummary());
                FileUtils.copy(StatusImagePreActivity.this, file, target);
                handler.sendEmptyMessage(1);
            }
        }, "status image pre save").start();
    }
}
