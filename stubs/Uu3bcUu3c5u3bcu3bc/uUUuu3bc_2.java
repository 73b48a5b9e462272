// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the holder of a container view a native ad is placed in.
package Uu3bcUu3c5u3bcu3bc;

import android.view.ViewGroup;

public class uUUuu3bc_2 {
    public final ViewGroup container;

    public uUUuu3bc_2(ViewGroup container) {
        this.container = container;
    }
}
