// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the media view of a native ad layout.
package u3bcu3bcu3bcuuu;

import android.content.Context;

import com.my.target.u3bcuuUu3bcu_2;

public class uu3bcuu_2 extends u3bcuuUu3bcu_2 {
    public uu3bcuu_2(Context context) {
        super(context);
    }
}
