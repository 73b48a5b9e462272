// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): a native ad's video controller.
package com.google.android.gms.internal.ads;

public interface a40 {
}
