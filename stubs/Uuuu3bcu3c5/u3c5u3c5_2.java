// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the SDK's debug log.
package Uuuu3bcu3c5;

import android.util.Log;

public final class u3c5u3c5_2 {
    private u3c5u3c5_2() {
    }

    public static void uUUuμ(String message) {
        Log.d("myTarget", message);
    }
}
