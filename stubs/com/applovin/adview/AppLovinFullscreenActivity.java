// Stand-in for the AppLovin full-screen ad activity (not served here); the app only tells it apart
// from its own screens.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
}
