// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// a template layout a native ad can be shown in.
package Uu3bcUu3c5u3bcu3bc;

import android.content.Context;
import android.widget.FrameLayout;

public class uUuuu3c5u3bcu_2 extends FrameLayout {
    public uUuuu3c5u3bcu_2(Context context) {
        super(context);
    }
}
