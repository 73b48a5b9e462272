/*
 * Sizes the view from the parent's width and the drawable's intrinsic aspect ratio, and falls back
 * to ImageView's own measuring when no usable picture is set.
 */
package android.supprot.design.widgit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view as wide as its parent and as tall as its picture's aspect ratio asks. */
public class ScalingImageView extends AppCompatImageView {

    public ScalingImageView(Context context) {
        super(context);
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Without a drawable, or with a zero or negative intrinsic size, no ratio can be formed,
        // so the normal measure runs.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec and the width mode are ignored, and integer division rounds down: a
        // width of 1080 and a 1920x1080 picture give 1080*1080/1920 = 607.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
