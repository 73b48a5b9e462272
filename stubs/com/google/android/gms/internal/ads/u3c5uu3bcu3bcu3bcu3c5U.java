// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): a native ad's image asset.
package com.google.android.gms.internal.ads;

public interface u3c5uu3bcu3bcu3bcu3c5U {
}
