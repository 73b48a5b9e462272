// Stand-in for an obfuscated Google Mobile Ads internal type (the SDK is not served here): a native ad's icon asset.
package com.google.android.gms.internal.ads;

public interface q40 {
}
