// Stand-in for Twitter Kit's scribe event namespace (not served here): where an event comes from.
package com.twitter.sdk.android.core.internal.scribe;

public class EventNamespace {
    public final String client;
    public final String page;
    public final String section;
    public final String component;
    public final String element;
    public final String action;

    public EventNamespace(String client, String page, String section, String component, String element, String action) {
        this.client = client;
        this.page = page;
        this.section = section;
        this.component = component;
        this.element = element;
        this.action = action;
    }
}
