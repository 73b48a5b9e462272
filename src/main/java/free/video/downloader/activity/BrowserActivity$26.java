package free.video.downloader.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.animation.Animation;

import androidx.palette.graphics.Palette;

import unnamed.DensityUtils;

/**
 * Runs when palette extraction finishes. It picks a title color and animates toward it over 300
 * ms.
 */
class BrowserActivity$26 implements Palette.PaletteAsyncListener {
    final BrowserActivity activity;
    final int val$defaultColor;
    final Drawable val$drawable;

    BrowserActivity$26(BrowserActivity this$0, int i, Drawable drawable) {
        this.activity = this$0;
        this.val$defaultColor = i;
        this.val$drawable = drawable;
    }

    @Override
    public void onGenerated(Palette p) {
        // The OR with 0xff000000 forces full opacity, whatever alpha the palette color carries.
        int newTitleColor = p.getVibrantColor(this.val$defaultColor) | 0xff000000;
        // In day mode, or when the vibrant color is dark, the color is blended with the default
        // color at factor 0.25.
        if (!this.activity.nightMode || DensityUtils.isDark(newTitleColor)) {
            newTitleColor = DensityUtils.adjustColor(this.val$defaultColor, newTitleColor, 0.25F);
        }
        Window window = this.activity.getWindow();
        if (!this.activity.nightMode) {
            // -16777216 equals 0xFF000000, which is opaque black.
            window.setBackgroundDrawable(new ColorDrawable(-16777216));
        }
        this.activity.applyColors(this.activity.currentColor, this.val$defaultColor);
        this.activity.applyColors(newTitleColor, this.val$defaultColor);
        Animation winTranslate = new BrowserActivity$26$1(this, newTitleColor, window);
        winTranslate.setDuration(300L);
        this.activity.contentView.startAnimation(winTranslate);
    }
}
