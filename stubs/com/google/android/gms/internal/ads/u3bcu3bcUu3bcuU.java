// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): the SDK's error log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class u3bcu3bcUu3bcuU {
    private u3bcu3bcUu3bcuU() {
    }

    public static void uμuu(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
