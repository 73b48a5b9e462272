/*
 * Recolors the browser title area on each animation frame. In night mode it changes the activity's
 * background drawable and posts a window update to the main thread. Otherwise it tints the
 * listener's drawable.
 */
package free.video.downloader.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import unnamed.ColorInterpolator;
import unnamed.MainThreadHandler;

/**
 * A color tween toward targetColor, driven by the animation's interpolated time.
 */
class TitleColorAnimation extends Animation {
    final int targetColor;
    final Window window;
    final TitleColorListener listener;

    TitleColorAnimation(TitleColorListener listener, int targetColor, Window window) {
        this.listener = listener;
        this.targetColor = targetColor;
        this.window = window;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // currentColor is overwritten every frame, so each frame blends from the previous frame's
        // color rather than from the starting one; at time 0.5, the color moves halfway from
        // wherever the last frame left it toward targetColor.
        int newTitleColor = ColorInterpolator.interpolate(interpolatedTime, this.listener.activity.currentColor, this.targetColor);
        if (this.listener.activity.nightMode) {
            this.listener.activity.backgroundColorDrawable.setColor(newTitleColor);
            MainThreadHandler.handler.post(new WindowBackgroundSetter(this));
        } else {
            Drawable drawable = this.listener.drawable;
            if (drawable != null) {
                drawable.setColorFilter(newTitleColor, PorterDuff.Mode.SRC_IN);
            }
        }
        this.listener.activity.currentColor = newTitleColor;
    }
}
