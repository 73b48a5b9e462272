// Part of the myTarget stand-in (the SDK is not served here; an obfuscated name with no real class to fit):
// the star rating view of a native ad layout.
package Uuuu3bcu3c5;

import android.content.Context;
import android.view.View;

public class u3c5uu3bcu3bc_2 extends View {
    private float rating;

    public u3c5uu3bcu3bc_2(Context context) {
        super(context);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    public float getRating() {
        return rating;
    }
}
