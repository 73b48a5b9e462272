package app.media3;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Shared by the photo and video screens: content kept clear of the system bars, save results. */
public class BaseActivity extends AppCompatActivity {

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

    /** A copy was saved: the caller hears so when the screen closes. */
    protected void onSaveFinished() {
        setResult(RESULT_OK);
    }
}
