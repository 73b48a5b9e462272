// Stand-in for Twitter Kit's scribe item (not served here): one item an event is about.
package com.twitter.sdk.android.core.internal.scribe;

public class ScribeItem {
    public final Integer itemType;
    public final Long id;

    public ScribeItem(Integer itemType, Long id) {
        this.itemType = itemType;
        this.id = id;
    }
}
