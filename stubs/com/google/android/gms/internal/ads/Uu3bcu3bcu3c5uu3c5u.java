// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): a native ad's icon image.
package com.google.android.gms.internal.ads;

public interface Uu3bcu3bcu3c5uu3c5u {
}
