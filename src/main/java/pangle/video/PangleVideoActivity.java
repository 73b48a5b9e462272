package pangle.video;

import adapter.VideoAdapterBase;

/**
 * Pangle full-screen video ad adapter.
 */
public class PangleVideoActivity extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "PangleFullScreen";
    }
}
