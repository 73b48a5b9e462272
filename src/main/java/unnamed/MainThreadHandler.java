package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler bound to the main looper.
 */
public final class MainThreadHandler {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }
}
