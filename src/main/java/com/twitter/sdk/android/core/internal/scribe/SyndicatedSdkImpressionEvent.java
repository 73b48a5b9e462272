/*
 * Builds a scribe event named "syndicated_sdk_impression" from a namespace, a millisecond
 * timestamp and a list of client items, which are handed straight to ScribeEvent.
 */
package com.twitter.sdk.android.core.internal.scribe;

import java.util.List;

public class SyndicatedSdkImpressionEvent extends ScribeEvent {

    public SyndicatedSdkImpressionEvent(EventNamespace eventNamespace, long nowMillis,
                                 String syndicatedSdkImpressionKey, String syndicatedSdkImpressionValue,
                                 List<ScribeItem> sdkClientEvents) {
        super("syndicated_sdk_impression", eventNamespace, nowMillis, sdkClientEvents);
    }
}
