// Stand-in for the Pangle full-screen ad activity (not served here); the app only tells it apart
// from its own screens.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTBaseActivity extends Activity {
}
