package app.nativebanner;

import android.view.ViewGroup;

public interface ContainerHolder {
    /**
     * Supplies a ViewGroup container. Same shape as ContainerProvider, but a separate type.
     */
    ViewGroup getContainer();
}
