// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): an ad web view that a native ad holds until it is destroyed.
package com.google.android.gms.internal.ads;

public interface UUu3bcu3bcUUu3bc {
    void destroy();
}
