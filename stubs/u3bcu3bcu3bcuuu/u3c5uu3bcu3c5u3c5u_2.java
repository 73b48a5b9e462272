// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the icon view of a native ad layout.
package u3bcu3bcu3bcuuu;

import android.content.Context;
import android.widget.ImageView;

public class u3c5uu3bcu3c5u3c5u_2 extends ImageView {
    public u3c5uu3bcu3c5u3c5u_2(Context context) {
        super(context);
    }
}
