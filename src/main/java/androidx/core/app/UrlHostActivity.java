package androidx.core.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An app class under a library package name: the host activity type the downloads code checks a
 * context against; openUrl(url, mode) has it open the URL.
 */
public abstract class UrlHostActivity extends AppCompatActivity {
    public abstract void openUrl(String url, int mode);
}
