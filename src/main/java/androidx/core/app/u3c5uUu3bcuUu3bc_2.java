package androidx.core.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An app class under a library package name: the host activity type the downloads code checks a
 * context against; υμU(url, mode) has it open the URL.
 */
public abstract class u3c5uUu3bcuUu3bc_2 extends AppCompatActivity {
    public abstract void υμU(String url, int mode);
}
