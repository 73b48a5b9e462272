// Part of the myTarget stand-in (the SDK is not served here): keeps the viewability trackers of an
// ad and gives a snapshot of them.
package com.my.target;

import java.util.ArrayList;
import java.util.List;

import stats.StatsSnapshot;

public class StatTracker {
    private final List<ViewabilityTracker> trackers = new ArrayList<>();

    public synchronized void register(ViewabilityTracker tracker) {
        if (!trackers.contains(tracker)) trackers.add(tracker);
    }

    public synchronized void unregister(ViewabilityTracker tracker) {
        trackers.remove(tracker);
    }

    public synchronized StatsSnapshot getSnapshot() {
        return new StatsSnapshot(trackers.size(), System.currentTimeMillis());
    }
}
