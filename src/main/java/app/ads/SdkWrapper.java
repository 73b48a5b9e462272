package app.ads;

import adapter.VideoAdapterBase;

/**
 * InMobi native (SDK) ad adapter of banner lists.
 */
public class SdkWrapper extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "InMobiSdkNative";
    }
}
