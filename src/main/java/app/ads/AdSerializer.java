package app.ads;

import adapter.VideoAdapterBase;

/**
 * InMobi simple native ad adapter.
 */
public class AdSerializer extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "InMobiNative";
    }
}
