package nativeview;

import android.view.View;

/** Hears about a registered native ad view: shown and clicked. */
public interface NativeViewListener {
    void onShown(View view);

    void onClicked(View view);
}
