package pangle.video;

import adapter.VideoAdapterBase;

/**
 * Pangle layout (banner) ad adapter.
 */
public class PangleAdSlot extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "PangleBanner";
    }
}
