// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): a native ad's image.
package com.google.android.gms.internal.ads;

public interface u3bcu3c5uu3c5Uu3bc {
}
