package app.ads;

import adapter.VideoAdapterBase;

/**
 * InMobi account layout ad adapter.
 */
public class FileLocator extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "InMobiLayout";
    }
}
