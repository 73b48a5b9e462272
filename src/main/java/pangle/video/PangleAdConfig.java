/*
 * Pangle native ad source whose only behaviour is its tag, PangleNative.
 */
package pangle.video;

import adapter.VideoAdapterBase;

/**
 * Pangle native ad adapter.
 */
public class PangleAdConfig extends VideoAdapterBase {
    @Override
    public String getSourceTag() {
        return "PangleNative";
    }
}
