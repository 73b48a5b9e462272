package android.supprot.design.widgit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "remove ads" row at the top of the settings screen; a tap starts the purchase.
 */
public class CommonRemoveAdView extends AppCompatTextView {
    public CommonRemoveAdView(Context context) {
        super(context);
    }

    public CommonRemoveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
