package androidx.core.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.greenrobot.eventbus.EventBus;

import free.video.downloader.freevideodownloader.R;
import unnamed.DownloadEvent;

/**
 * An app class under a library package name: the base of the app's screens. A screen with
 * event handlers (@Subscribe) is on the event bus while it exists; edgeToEdge keeps a layout clear
 * of the system bars; downloadFinish tells the user a download finished.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (RuntimeException e) {
            // A screen without @Subscribe methods stays off the bus.
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Pads root by the system bars, so the screen can draw behind them. */
    protected void edgeToEdge(View root) {
        if (root == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return windowInsets;
        });
    }

    /** A download finished (posted by the download engine). */
    protected void downloadFinish(DownloadEvent event) {
        if (!isFinishing()) {
            Toast.makeText(this, R.string.dl_download_complete_text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens a downloaded record; the screens that list downloads answer it. */
    public void openFile(android.supprot.design.widgit.vo.Record record) {
    }
}
