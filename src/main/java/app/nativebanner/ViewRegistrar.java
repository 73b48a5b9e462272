package app.nativebanner;

import android.view.View;

import java.util.List;

import nativeview.NativeViewListener;

/** Takes a native banner's view, its clickable parts and the listener of its events. */
public interface ViewRegistrar {
    void register(View view, List<View> clickables, NativeViewListener listener);
}
