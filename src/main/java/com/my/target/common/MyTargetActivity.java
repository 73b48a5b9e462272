/*
 * Hosts a screen whose content and behavior come from a LifecycleListener placed in a static field
 * before launch. onCreate takes that listener, clears the field, and finishes at once if there is
 * none; otherwise it forwards start, resume, pause, stop, destroy, back and menu events to it.
 * When InsetsUtils reports edge-to-edge for the app, the listener's content FrameLayout is wrapped
 * in an InsetsLayout that keeps content clear of the system bars and fills the bar areas with
 * translucent black views. onAttachedToWindow then takes the window's insets controller, which
 * applyBarColor reads to pick bar icon appearance, and onDetachedFromWindow clears it.
 */
package com.my.target.common;

import windowinsets.InsetsValues;
import windowinsets.InsetsUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;

public class MyTargetActivity extends Activity {
    /**
     * Handoff slot read once per activity in onCreate and reset to null, so a listener drives only
     * the next activity created; if it is still null then, that activity finishes immediately.
     */
    public static LifecycleListener pendingListener;
    /**
     * Non-null only between attach and detach, and only when edge-to-edge is enabled; while null,
     * applyBarColor colors the bar views but leaves icon appearance untouched.
     */
    public WindowInsetsController insetsController;

    public LifecycleListener listener;

    /**
     * Stays null when edge-to-edge is off, and contentLayout is then set as the content view
     * directly.
     */
    public InsetsLayout insetsLayout;
    public FrameLayout contentLayout;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            if (InsetsUtils.isEdgeToEdgeEnabled(getApplicationInfo())) {
                // Turns off the platform's navigation bar contrast scrim so the translucent bar
                // views set the backdrop.
                getWindow().setNavigationBarContrastEnforced(false);
                // Must be assigned before applyBarColor, which reads this field to choose light or
                // dark bar icons.
                insetsController = getWindow().getInsetsController();
                if (insetsLayout != null) {
                    insetsLayout.applyBarColor();
                }
            }
            // The listener is told of attachment only after bar colors and appearance are set.
            listener.attach(this);
        }
    }

    @Override
    public void onBackPressed() {
        // With no listener the default back handling runs; otherwise the listener can veto closing
        // by returning false.
        if (listener == null || listener.shouldCloseOnBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();
        listener = pendingListener;
        // Cleared right after reading so a later launch cannot reuse this listener.
        pendingListener = null;

        // Returning here keeps listener.create from ever running with a null listener or intent.
        if (listener == null || intent == null) {
            finish();
            return;
        }
        contentLayout = new FrameLayout(this);
        if (InsetsUtils.isEdgeToEdgeEnabled(getApplicationInfo())) {
            insetsLayout = new InsetsLayout(this);
            // Wrapping happens before create so the listener fills the inner contentLayout, which
            // InsetsLayout then offsets by the insets.
            insetsLayout.attachTo(contentLayout);
        }
        listener.create(this, intent, contentLayout);

        // The wrapper, when present, is the window's content view so it receives the window
        // insets.
        setContentView(insetsLayout == null ? contentLayout : insetsLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifecycleListener listener = this.listener;
        if (listener != null) {
            listener.destroy();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropped on detach so applyBarColor cannot use the controller of a window this activity
        // no longer belongs to.
        insetsController = null;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LifecycleListener listener = this.listener;
        // The listener gets the first chance; true means it handled the item and the default
        // handling is skipped.
        if (listener != null && listener.onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        LifecycleListener listener = this.listener;
        if (listener != null) {
            listener.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LifecycleListener listener = this.listener;
        if (listener != null) {
            listener.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LifecycleListener listener = this.listener;
        if (listener != null) {
            listener.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LifecycleListener listener = this.listener;
        if (listener != null) {
            listener.stop();
        }
    }

    public interface LifecycleListener {
        void resume();

        void attach(MyTargetActivity activity);

        void create(MyTargetActivity activity, Intent intent, FrameLayout rootLayout);

        void pause();

        boolean shouldCloseOnBack();

        void stop();

        boolean onMenuItemSelected(MenuItem item);

        void destroy();

        void start();
    }

    // Wraps the content and draws views behind the system bars, sized from the window insets
    public final class InsetsLayout extends FrameLayout {
        /**
         * One view per screen edge, resized to the matching inset each time insets are applied in
         * attachTo.
         */
        public final View topView = new View(getContext());
        public final View rightView = new View(getContext());
        public final View bottomView = new View(getContext());
        public final View leftView = new View(getContext());

        public InsetsLayout(Context context) {
            this(context, null);
        }

        public InsetsLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public InsetsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            this(context, attrs, defStyleAttr, 0);
        }

        public InsetsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * The content is added first so the four bar views, added later, draw above it; each bar
         * view is pinned to its edge, and its inset-sized dimension is overwritten when insets
         * arrive.
         */
        public final void addBarViews(FrameLayout contentLayout) {
            FrameLayout.LayoutParams layoutParams;

            this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(contentLayout);

            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
            this.topView.setLayoutParams(layoutParams);
            addView(this.topView);

            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT);
            this.rightView.setLayoutParams(layoutParams);
            addView(this.rightView);

            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            this.bottomView.setLayoutParams(layoutParams);
            addView(this.bottomView);

            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT);
            this.leftView.setLayoutParams(layoutParams);
            addView(this.leftView);
        }

        public final void attachTo(FrameLayout contentLayout) {
            addBarViews(contentLayout);

            // Example: insets top 80, bottom 48, left 0, right 0 give an 80-tall top view, a
            // 48-tall bottom view, zero-width side views, and content margins of 80 above and 48
            // below; top and bottom views also get left and right margins so they stop where the
            // side views begin.
            InsetsUtils.setOnApplyInsetsListener(this, (v, insets) -> {
                InsetsValues insetsValues = InsetsUtils.getInsetsValues(insets);
                ViewGroup.LayoutParams layoutParams;

                layoutParams = this.rightView.getLayoutParams();
                layoutParams.width = insetsValues.right;
                this.rightView.setLayoutParams(layoutParams);

                layoutParams = this.bottomView.getLayoutParams();
                layoutParams.height = insetsValues.bottom;
                ((LayoutParams) layoutParams).leftMargin = Math.max(insetsValues.left, 0);
                ((LayoutParams) layoutParams).rightMargin = Math.max(insetsValues.right, 0);
                this.bottomView.setLayoutParams(layoutParams);

                layoutParams = this.leftView.getLayoutParams();
                layoutParams.width = insetsValues.left;
                this.leftView.setLayoutParams(layoutParams);

                layoutParams = this.topView.getLayoutParams();
                layoutParams.height = insetsValues.top;
                ((LayoutParams) layoutParams).leftMargin = Math.max(insetsValues.left, 0);
                ((LayoutParams) layoutParams).rightMargin = Math.max(insetsValues.right, 0);
                this.topView.setLayoutParams(layoutParams);

                layoutParams = contentLayout.getLayoutParams();
                ((LayoutParams) layoutParams).topMargin = insetsValues.top;
                ((LayoutParams) layoutParams).leftMargin = insetsValues.left;
                ((LayoutParams) layoutParams).rightMargin = insetsValues.right;
                ((LayoutParams) layoutParams).bottomMargin = insetsValues.bottom;
                contentLayout.setLayoutParams(layoutParams);

                // Because CONSUMED is returned below, the framework passes these insets to no
                // child of this layout, so they are handed to the content layout explicitly.
                if (MyTargetActivity.this.contentLayout != null) {
                    MyTargetActivity.this.contentLayout.dispatchApplyWindowInsets(insets);
                }
                v.invalidate();

                return WindowInsets.CONSUMED;
            });
        }

        public void applyBarColor() {
            // Black at alpha 204 of 255, about 80 percent opaque; the bar views need a background
            // because the window draws its content behind the system bars.
            int backgroundColor = Color.argb(204, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
            this.topView.setBackground(new ColorDrawable(backgroundColor));
            this.leftView.setBackground(new ColorDrawable(backgroundColor));
            this.rightView.setBackground(new ColorDrawable(backgroundColor));
            this.bottomView.setBackground(new ColorDrawable(backgroundColor));

            if (MyTargetActivity.this.insetsController != null) {
                // Compares a weighted sum of squared channels against half brightness squared
                // (127.5 squared is 16256.25); for this black color every channel is 0, so
                // lightness is 0 and the else branch runs, giving light icons on the dark bars.
                float red = Color.red(backgroundColor),
                        green = Color.green(backgroundColor),
                        blue = Color.blue(backgroundColor),
                        lightness = red * red * 0.299f + green * green * 0.587f + blue * blue * 0.114f;
                // A bright bar color gets dark system bar icons
                if (127.5f * 127.5f < lightness) {
                    // Value equal to mask sets the light-appearance flag, which gives dark icons.
                    MyTargetActivity.this.insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    MyTargetActivity.this.insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                } else {
                    // Value 0 with that mask clears only this flag, leaving other appearance bits
                    // as they were.
                    MyTargetActivity.this.insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    MyTargetActivity.this.insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                }
            }
        }
    }
}
