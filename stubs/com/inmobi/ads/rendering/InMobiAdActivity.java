// Stand-in for the InMobi full-screen ad activity (not served here); the app only tells it apart
// from its own screens.
package com.inmobi.ads.rendering;

import android.app.Activity;

public class InMobiAdActivity extends Activity {
}
