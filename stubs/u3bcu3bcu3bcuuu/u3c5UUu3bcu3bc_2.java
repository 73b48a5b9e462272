// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the root view of a native ad layout.
package u3bcu3bcu3bcuuu;

import android.content.Context;
import android.widget.FrameLayout;

public class u3c5UUu3bcu3bc_2 extends FrameLayout {
    public u3c5UUu3bcu3bc_2(Context context) {
        super(context);
    }
}
