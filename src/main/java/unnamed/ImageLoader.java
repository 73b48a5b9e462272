/*
 * Glide loads a drawable resource into an image view; a null view is simply skipped.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads the player's guide pictures. */
public class ImageLoader {
    public static void loadImage(ImageView view, int drawableRes) {
        if (view != null) {
            Glide.with(view).load(drawableRes).into(view);
        }
    }
}
