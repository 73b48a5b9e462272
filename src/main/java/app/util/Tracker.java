package app.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Takes the app's reported events and hands them on in batches.
 */
public interface Tracker {
    void track(Context context, String name, Bundle params);

    void flush(Context context);
}
