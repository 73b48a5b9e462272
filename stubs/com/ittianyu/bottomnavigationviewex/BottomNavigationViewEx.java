// Replacement for BottomNavigationViewEx (not served here), on material's BottomNavigationView:
// the current item by position and the link with a ViewPager.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewEx extends BottomNavigationView {
    private OnNavigationItemSelectedListener selectedListener;
    private ViewPager viewPager;
    private boolean smoothScroll;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCurrentItem() {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == getSelectedItemId()) return i;
        }
        return -1;
    }

    public void setCurrentItem(int index) {
        Menu menu = getMenu();
        if (index >= 0 && index < menu.size()) {
            setSelectedItemId(menu.getItem(index).getItemId());
        }
    }

    public int getMenuItemPosition(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) return i;
        }
        return -1;
    }

    /**
     * The listener is only stored here and is heard only through the wrapper that
     * setupWithViewPager installs, so a listener set without that call is never notified; the
     * library's own override hands it straight to the parent view when no pager is set up.
     */
    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        selectedListener = listener;
    }

    /** Selecting an item turns the pager to that page; turning the pager selects its item. */
    public void setupWithViewPager(ViewPager pager, boolean smoothScroll) {
        this.viewPager = pager;
        this.smoothScroll = smoothScroll;
        super.setOnNavigationItemSelectedListener(item -> {
            boolean handled = selectedListener == null || selectedListener.onNavigationItemSelected(item);
            if (handled && viewPager != null) {
                int position = getMenuItemPosition(item);
                if (position >= 0 && viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position, this.smoothScroll);
                }
            }
            return handled;
        });
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (getCurrentItem() != position) setCurrentItem(position);
                }
            });
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        setupWithViewPager(pager, false);
    }
}
