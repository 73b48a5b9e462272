// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): the wrapper an object crosses the SDK boundary in.
package com.google.android.gms.dynamic;

public interface u3c5uu3bcu3c5u3c5u {
}
