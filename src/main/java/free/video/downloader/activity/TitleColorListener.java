/*
 * Receives a generated Palette and picks a title color from its vibrant swatch. It applies that
 * color through the activity, then starts a 300 ms TitleColorAnimation on the content view toward
 * it.
 */
package free.video.downloader.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.animation.Animation;

import androidx.palette.graphics.Palette;

import unnamed.DensityUtils;

class TitleColorListener implements Palette.PaletteAsyncListener {
    final BrowserActivity activity;
    final int defaultColor;
    final Drawable drawable;

    TitleColorListener(BrowserActivity activity, int defaultColor, Drawable drawable) {
        this.activity = activity;
        this.defaultColor = defaultColor;
        this.drawable = drawable;
    }

    @Override
    public void onGenerated(Palette p) {
        // OR-ing with 0xff000000 forces full opacity, so a swatch of 0x00336699 becomes
        // 0xff336699.
        int newTitleColor = p.getVibrantColor(this.defaultColor) | 0xff000000;
        // Outside night mode, the color always goes through adjustColor with the default color and
        // 0.25; in night mode, only dark colors do.
        if (!this.activity.nightMode || DensityUtils.isDark(newTitleColor)) {
            newTitleColor = DensityUtils.adjustColor(this.defaultColor, newTitleColor, 0.25F);
        }
        Window window = this.activity.getWindow();
        if (!this.activity.nightMode) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        this.activity.applyColors(this.activity.currentColor, this.defaultColor);
        this.activity.applyColors(newTitleColor, this.defaultColor);
        Animation winTranslate = new TitleColorAnimation(this, newTitleColor, window);
        winTranslate.setDuration(300L);
        this.activity.contentView.startAnimation(winTranslate);
    }
}
