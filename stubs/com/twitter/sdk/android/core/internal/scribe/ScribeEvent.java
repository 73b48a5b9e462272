// Stand-in for Twitter Kit's scribe (analytics) event (not served here): the event's type,
// namespace, time and items.
package com.twitter.sdk.android.core.internal.scribe;

import java.util.ArrayList;
import java.util.List;

public class ScribeEvent {
    public final String eventType;
    public final EventNamespace eventNamespace;
    public final long timestamp;
    public final List<ScribeItem> items;

    public ScribeEvent(String eventType, EventNamespace eventNamespace, long timestamp, List<ScribeItem> items) {
        this.eventType = eventType;
        this.eventNamespace = eventNamespace;
        this.timestamp = timestamp;
        this.items = items == null ? new ArrayList<>() : items;
    }
}
