/*
 * Frame layout that owns a SizedImageView as its first child and sizes itself either from a stored
 * aspect ratio or from that image view's measured size. setAspectRatio stores the ratio and passes
 * the same size to the image view. onMeasure picks measureWithAspect when both ratio parts are
 * nonzero and measureFallback otherwise. onLayout then centers each visible child that has a
 * nonzero measured size.
 */
package ads.nativeview;

import app.view2.NativeAdHelper;
import app.view2.SizedImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Frame that centers its children and can keep them at a fixed aspect ratio.
 */
public class AspectRatioFrame extends FrameLayout {
  /**
   * Added in the constructor as child 0, which measureFallback relies on when it skips index 0.
   */
  public final SizedImageView imageView;
  /**
   * Width and height parts of the ratio; zero in either one selects measureFallback.
   */
  public int aspectWidth;
  public int aspectHeight;

  public AspectRatioFrame(Context context) {
    this(context, null);
  }

  public AspectRatioFrame(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public AspectRatioFrame(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    imageView = new SizedImageView(context);
    NativeAdHelper.applyViewTag(imageView, "nativeads_icon");
    addView(imageView);
  }

  public ImageView getImageView() {
    return imageView;
  }

  /**
   * Centers each child in the frame's own coordinates, e.g. a frame 300 wide and a child 100 wide
   * gives x = 100; children measured with zero width or height are skipped.
   */
  @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) continue;
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      if (width != 0 && height != 0) {
        int x = (r - l - width) / 2;
        int y = (b - t - height) / 2;
        child.layout(x, y, x + width, y + height);
      }
    }
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (aspectWidth != 0 && aspectHeight != 0) {
      measureWithAspect(widthMeasureSpec, heightMeasureSpec, (float) aspectWidth / aspectHeight);
    } else {
      measureFallback(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Passing 0 for either part sends later measure passes down the fallback path.
   */
  public void setAspectRatio(int width, int height) {
    aspectWidth = width;
    aspectHeight = height;
    imageView.setImageSize(width, height);
  }

  public final void measureWithAspect(int widthMeasureSpec, int heightMeasureSpec, float aspectRatio) {
    int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
    int actualHeight = MeasureSpec.getSize(heightMeasureSpec);
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    final int childCount = getChildCount();
    // With both modes UNSPECIFIED there is no size to derive from, so FrameLayout's own measuring
    // is used.
    if (widthMode != MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.UNSPECIFIED) {
      // Derives the free side, e.g. ratio 16/9 with width 320 and height AT_MOST or UNSPECIFIED
      // gives height 320 / 1.78 = 180; an EXACTLY height is kept even if the width is also
      // constrained.
      if (widthMode == MeasureSpec.UNSPECIFIED) {
        actualWidth = (int) (actualHeight * aspectRatio);
      } else if (heightMode != MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.EXACTLY) {
        // keep the exact height
      } else {
        actualHeight = (int) (actualWidth / aspectRatio);
      }
      boolean realReality = false;
      for (int i = 0; i < childCount; i++) {
        View child = getChildAt(i);
        if (child.getVisibility() == GONE) continue;
        // MATCH_PARENT (-1) children get EXACTLY specs, while the others may be smaller than the
        // derived size.
        int hSpecMode = MeasureSpec.AT_MOST;
        int wSpecMode = MeasureSpec.AT_MOST;
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams != null) {
          if (layoutParams.width == -1) wSpecMode = MeasureSpec.EXACTLY;
          if (layoutParams.height == -1) hSpecMode = MeasureSpec.EXACTLY;
        }
        child.measure(MeasureSpec.makeMeasureSpec(actualWidth, wSpecMode),
            MeasureSpec.makeMeasureSpec(actualHeight, hSpecMode));
        realReality |= child.getMeasuredHeight() > 0;
      }
      // The frame collapses to 0x0 unless at least one visible child measured a positive height,
      // so a frame with no content takes no space.
      if (realReality) {
        setMeasuredDimension(actualWidth, actualHeight);
      } else {
        setMeasuredDimension(0, 0);
      }
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public final void measureFallback(int widthMeasureSpec, int heightMeasureSpec) {
    int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
    int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    final int childCount = getChildCount();

    if (maxWidth == 0 && maxHeight == 0) {
      setMeasuredDimension(0, 0);
    }

    // The image view's own size, capped by the given sizes, decides the frame size unless a mode
    // is EXACTLY.
    imageView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));

    // Get the width/height from the measured image view
    int width = imageView.getMeasuredWidth();
    int height = imageView.getMeasuredHeight();

    // Respect the EXACTLY modes
    if (heightMode == MeasureSpec.EXACTLY) height = maxHeight;
    if (widthMode == MeasureSpec.EXACTLY) width = maxWidth;

    // Measure the remaining children
    if (childCount > 1) {
      // Starts at 1 because child 0 is the image view measured above; the other children are
      // bounded by the size chosen from it.
      for (int i = 1; i < childCount; i++) {
        View child = getChildAt(i);
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
      }
    }
    setMeasuredDimension(width, height);
  }
}
