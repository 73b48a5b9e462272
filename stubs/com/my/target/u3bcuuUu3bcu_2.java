// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the frame a native ad's media (image or video) is shown in.
package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

public class u3bcuuUu3bcu_2 extends FrameLayout {
    public u3bcuuUu3bcu_2(Context context) {
        super(context);
    }
}
