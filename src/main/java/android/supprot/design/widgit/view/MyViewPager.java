/*
 * Touches reach ViewPager only while one flag is on, and both touch paths check it before calling
 * the parent.
 */
package android.supprot.design.widgit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be switched off, so pages change only from code. */
public class MyViewPager extends ViewPager {
    private boolean enableScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off this returns false, so child views keep every touch, and && skips the
        // super call, so ViewPager never sees the start of a drag.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both overrides need the flag, because a touch that no child consumes still reaches
        // onTouchEvent, and ViewPager would drag the page from there.
        return enableScroll && super.onTouchEvent(ev);
    }
}
