// Stand-in for the ad networks behind the zjsoft mediation (AdMob, InMobi, Pangle, myTarget...;
// none is served here). Every request is answered on the main thread: a native/banner request with
// a plain view marked "Ad" and the network's name, a full-screen request with an ad that
// com.google.android.gms.ads.AdActivity shows until it is closed. A request without a network
// fails, so the caller's list moves on.
package com.zjsoft.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;

public class AdNetworkStandIn {
    public interface Listener {
        void onLoaded(View adView);

        void onFailed(String message);

        void onClicked(View adView);

        /** A full-screen ad was shown (true) or could not be (false). */
        void onShown(boolean shown);

        void onClosed(boolean clicked);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdNetworkStandIn() {
    }

    public static void loadView(final Context context, final String network, final String unitId, final Listener listener) {
        MAIN.post(() -> {
            if (network == null || network.isEmpty()) {
                listener.onFailed("No ad network");
                return;
            }
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            TextView label = new TextView(context);
            label.setText("Ad · " + network);
            label.setTextColor(Color.DKGRAY);
            label.setGravity(Gravity.CENTER);
            label.setMinHeight(120);
            frame.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            frame.setContentDescription("Ad");
            frame.setOnClickListener(v -> listener.onClicked(v));
            listener.onLoaded(frame);
        });
    }

    public static void loadFullScreen(final Context context, final String network, final String unitId, final Listener listener) {
        MAIN.post(() -> {
            if (network == null || network.isEmpty()) {
                listener.onFailed("No ad network");
            } else {
                listener.onLoaded(null);
            }
        });
    }

    /** Opens the full-screen ad over the activity; the listener hears when it is closed. */
    public static void showFullScreen(Activity activity, String network, Listener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onShown(false);
            return;
        }
        AdActivity.pendingListener = listener;
        Intent intent = new Intent(activity, AdActivity.class);
        intent.putExtra(AdActivity.EXTRA_NETWORK, network);
        activity.startActivity(intent);
        listener.onShown(true);
    }
}
