/*
 * Abstract base for viewability trackers: subclasses react to visibility changes, added views and
 * check calls, while this class handles shutdown and stats reads through the StatTracker passed
 * in. After kill, the tracker is unregistered and getStats returns null.
 */
package com.my.target;

import common.ViewabilityObserver;
import common.Logger;
import stats.StatsSnapshot;

import android.view.View;

import java.util.ArrayList;

public abstract class ViewabilityTracker {

    public final StatTracker statTracker;
    public boolean killed = false;

    public final ArrayList<ViewabilityObserver> trackers;

    public ViewabilityTracker(StatTracker statTracker, ArrayList<ViewabilityObserver> trackers) {
        super();
        this.statTracker = statTracker;
        this.trackers = trackers;
    }

    public abstract void onVisibilityChanged(boolean isVisible, float visibilityPercent, View adView);

    public abstract void onViewAdded(View adContainer);

    public abstract void check();

    public void kill() {
        // Later calls return here, so unregister is not repeated while killed stays set.
        if (killed) {
            return;
        }
        statTracker.unregister(this);
        killed = true;
        Logger.log("ViewabilityTracker: StatTracker", "i'm killed");
    }

    // Returns null once the tracker has been killed.
    public final StatsSnapshot getStats() {
        if (killed) {
            return null;
        }
        return statTracker.getSnapshot();
    }
}
