package tracking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.util.Tracker;

/**
 * Collects events and hands them on as one batch once BATCH_SIZE of them are waiting. There is no
 * outside analytics service here, so a handed-on batch goes to the log.
 */
public class DefaultTracker implements Tracker {
    public static final int BATCH_SIZE = 20;

    private final List<String> pending = new ArrayList<>();
    private int sentBatches;

    @Override
    public synchronized void track(Context context, String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        pending.add(line.toString());
        if (pending.size() >= BATCH_SIZE) {
            flush(context);
        }
    }

    @Override
    public synchronized void flush(Context context) {
        if (pending.isEmpty()) {
            return;
        }
        Log.i("Analytics", "batch of " + pending.size() + ": " + pending);
        pending.clear();
        sentBatches++;
    }

    public synchronized int getPendingCount() {
        return pending.size();
    }

    public synchronized int getSentBatches() {
        return sentBatches;
    }
}
