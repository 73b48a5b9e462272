// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): turns an image binder into the image it stands for.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class uUu3bcu3bcuu3bc {
    private uUu3bcu3bcuu3bc() {
    }

    /** The image the binder is (a local object), or null. */
    public static u3bcu3c5uu3c5Uu3bc υυμυυυU(IBinder binder) {
        if (binder == null) return null;
        Object local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
        return local instanceof u3bcu3c5uu3c5Uu3bc ? (u3bcu3c5uu3c5Uu3bc) local : null;
    }
}
