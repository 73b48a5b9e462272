/*
 * Places a red pill-shaped count badge on the activity's content frame over an anchor view.
 * Builder-style calls set the anchor, gravity and offset; text then creates the badge on first
 * use, updates its text and visibility and positions it. The anchor must be set before text, which
 * otherwise returns without doing anything, and later changes to gravity or offset take effect
 * only at the next text call.
 */
package badge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge over a view (a tab of the files screen): placed at a corner of the anchor
 * given by gravity, moved in by the offset, hidden while its text is empty or 0.
 */
public class TooltipHelper {
    private final Activity activity;
    private TextView badge;
    private View anchor;
    /**
     * Default corner is the anchor's top end.
     */
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;

    public TooltipHelper(Activity activity) {
        this.activity = activity;
    }

    public TooltipHelper anchor(View view) {
        this.anchor = view;
        return this;
    }

    public TooltipHelper gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Moves the badge in from the anchor's edge; with dp true the values are in dp. */
    public TooltipHelper offset(float x, float y, boolean dp) {
        // With dp true, 4dp at density 3 becomes 12px; otherwise the values are taken as pixels.
        float scale = dp ? activity.getResources().getDisplayMetrics().density : 1f;
        this.offsetX = x * scale;
        this.offsetY = y * scale;
        return this;
    }

    public TooltipHelper text(int count) {
        return text(String.valueOf(count));
    }

    public TooltipHelper text(String text) {
        if (anchor == null) {
            return this;
        }
        // Created once and added to android.R.id.content, so later calls reuse the same view.
        if (badge == null) {
            badge = new TextView(activity);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFE53935);
            // A radius far larger than half the badge's height gives fully rounded ends.
            background.setCornerRadius(100f);
            badge.setBackground(background);
            int pad = (int) (4 * activity.getResources().getDisplayMetrics().density);
            badge.setPadding(pad, 0, pad, 0);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Empty text or "0" hides the badge, so text(0) hides it.
        boolean hidden = TextUtils.isEmpty(text) || "0".equals(text);
        badge.setText(text);
        badge.setVisibility(hidden ? View.GONE : View.VISIBLE);
        place();
        return this;
    }

    private void place() {
        int[] anchorPos = new int[2];
        int[] contentPos = new int[2];
        // Both positions are in window coordinates, so their difference is the anchor's place
        // inside the badge's parent.
        anchor.getLocationInWindow(anchorPos);
        ((View) badge.getParent()).getLocationInWindow(contentPos);
        float x = anchorPos[0] - contentPos[0];
        float y = anchorPos[1] - contentPos[1];
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Only END or RIGHT align to the anchor's right edge; any other horizontal gravity aligns
        // to its left edge.
        boolean end = horizontal == Gravity.END || horizontal == Gravity.RIGHT;
        // Measured unconstrained because the badge may not be laid out yet, and its width and
        // height are needed for end or bottom placement.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        badge.measure(unspecified, unspecified);
        // Anchor at x 100 with width 48, offsetX 8 and badge width 20: with END the badge's left
        // edge is 100+48-8-20=120, its right edge 8px inside the anchor's; otherwise it is 108.
        x = end ? x + anchor.getWidth() - offsetX - badge.getMeasuredWidth() : x + offsetX;
        // Any vertical gravity other than BOTTOM, including CENTER_VERTICAL, is placed from the
        // top.
        boolean bottom = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        y = bottom ? y + anchor.getHeight() - offsetY - badge.getMeasuredHeight() : y + offsetY;
        badge.setX(x);
        badge.setY(y);
    }
}
