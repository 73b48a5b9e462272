/*
 * Overrides only getSourceTag of VideoAdapterBase, returning the fixed PangleOpen.
 */
package pangle.video;

import adapter.VideoAdapterBase;

/**
 * Pangle app-open ad adapter.
 */
public class PangleVideoManager extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "PangleOpen";
    }
}
