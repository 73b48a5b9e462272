package app.view2;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ad image view that measures to the size of the image it will show, as far as its parent
 * allows, so that the frame around it can center it before the image has loaded.
 */
public class SizedImageView extends ImageView {
    private int imageWidth;
    private int imageHeight;

    public SizedImageView(Context context) {
        super(context);
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(imageWidth, widthMeasureSpec), resolveSize(imageHeight, heightMeasureSpec));
    }
}
