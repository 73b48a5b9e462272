// Stand-in for the Google Mobile Ads full-screen activity (not served here). The app tells it apart
// from its own screens; the ad stand-in (com.zjsoft.admob.AdNetworkStandIn) shows its full-screen
// ads in it: a page marked "Ad" with a close button, reporting the close to the ad's listener.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zjsoft.admob.AdNetworkStandIn;

public class AdActivity extends Activity {
    public static final String EXTRA_NETWORK = "ad_network";
    /** The listener of the ad this activity shows next; taken by onCreate. */
    public static AdNetworkStandIn.Listener pendingListener;

    private AdNetworkStandIn.Listener listener;
    private boolean clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pendingListener;
        pendingListener = null;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        TextView label = new TextView(this);
        String network = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_NETWORK);
        label.setText("Ad · " + (network == null ? "" : network));
        label.setTextColor(Color.DKGRAY);
        label.setOnClickListener(v -> {
            clicked = true;
            if (listener != null) listener.onClicked(v);
        });
        root.addView(label);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkStandIn.Listener l = listener;
        listener = null;
        if (l != null) l.onClosed(clicked);
    }
}
