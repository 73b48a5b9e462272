// Stand-in for the Google Mobile Ads initialization status (not served here): initialization has
// finished, with no mediation adapters.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
