package app.browser.view;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    /**
     * Handler bound to the main looper.
     */
    public final static Handler mainHandler;

    static {
        // Prepares a main looper only when none exists, so the handler can bind.
        if (Looper.getMainLooper() == null) {
            Looper.prepareMainLooper();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

}
