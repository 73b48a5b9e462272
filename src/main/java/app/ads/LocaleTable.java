/*
 * Tells the adapter base which ad source this adapter serves, by a fixed tag.
 */
package app.ads;

import adapter.VideoAdapterBase;

/**
 * InMobi device-account ad adapter.
 */
public class LocaleTable extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "InMobiDevice";
    }
}
