package free.video.downloader.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import unnamed.ColorInterpolator;
import unnamed.MainThreadHandler;

/**
 * A color tween toward val$targetColor, driven by the animation's interpolated time.
 */
class BrowserActivity$26$1 extends Animation {
    final int val$targetColor;
    final Window val$window;
    final BrowserActivity$26 this$1;

    BrowserActivity$26$1(BrowserActivity$26 this$1, int i, Window window) {
        this.this$1 = this$1;
        this.val$targetColor = i;
        this.val$window = window;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // currentColor is overwritten at the end of every frame, so each frame interpolates from
        // the previous frame's color rather than the original start color.
        int newTitleColor = ColorInterpolator.interpolate(interpolatedTime, this.this$1.activity.currentColor, this.val$targetColor);
        if (this.this$1.activity.nightMode) {
            this.this$1.activity.backgroundColorDrawable.setColor(newTitleColor);
            // The window background is set through the main-thread handler.
            MainThreadHandler.handler.post(new BrowserActivity$26$1$1(this));
        } else {
            Drawable drawable = this.this$1.val$drawable;
            // When the drawable is null, only currentColor advances.
            if (drawable != null) {
                drawable.setColorFilter(newTitleColor, PorterDuff.Mode.SRC_IN);
            }
        }
        this.this$1.activity.currentColor = newTitleColor;
    }
}
