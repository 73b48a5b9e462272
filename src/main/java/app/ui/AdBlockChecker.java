/*
 * Adds and removes a dimmed, touch-absorbing full-screen layer with a centred spinner on the
 * activity's content frame. The layer is found again by its tag, so begin adds at most one, check
 * removes it and isBlocking reports whether it is there. All three touch views, so they belong on
 * the UI thread.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The cover the browser puts over its page while an interstitial is asked for (begin), taken away
 * again once the ad was shown or none came (check).
 */
public class AdBlockChecker {
    /**
     * Tag that identifies the cover within the content view's tree.
     */
    private static final String TAG = "ad_block_cover";

    public void begin(Activity activity) {
        // No cover is added for a finishing activity or when one is already present.
        if (activity == null || activity.isFinishing()) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.findViewWithTag(TAG) != null) return;
        FrameLayout cover = new FrameLayout(activity);
        cover.setTag(TAG);
        // Alpha 160 of 255 dims the page beneath to roughly two thirds black.
        cover.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Being clickable, the cover takes the touches so they do not reach the page beneath.
        cover.setClickable(true);
        cover.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(cover, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void check(Activity activity) {
        if (activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        View cover = content.findViewWithTag(TAG);
        // Does nothing when no cover is present, so check can be called repeatedly.
        if (cover != null) content.removeView(cover);
    }

    public boolean isBlocking(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null && content.findViewWithTag(TAG) != null;
    }
}
