/*
 * Creates the DefaultTracker once, when this class is first loaded.
 */
package app.util;

import tracking.DefaultTracker;

/**
 * 提供一个全局共享的 Tracker 实例。
 */
public final class TrackerHolder {
    public static final Tracker tracker = new DefaultTracker();
}
