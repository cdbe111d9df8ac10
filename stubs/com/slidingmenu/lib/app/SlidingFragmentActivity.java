/*
 * Stand-in for com.slidingmenu.lib.app.SlidingFragmentActivity (a side-menu library that no
 * package registry serves): a support FragmentActivity whose window holds a SlidingMenu. The
 * screen's content goes into the menu's content frame, the behind view (side menu) into its menu,
 * and toggle() shows or hides the side menu. Only the members the app calls.
 */
package com.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    private boolean attached;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        attach();
        slidingMenu.getContentFrame().removeAllViews();
        getLayoutInflater().inflate(layoutResID, slidingMenu.getContentFrame(), true);
    }

    @Override
    public void setContentView(View view) {
        attach();
        slidingMenu.setContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        attach();
        slidingMenu.getContentFrame().removeAllViews();
        slidingMenu.getContentFrame().addView(view, params);
    }

    public void setBehindContentView(int layoutResID) {
        attach();
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    /**
     * Puts the sliding menu in the window, once.
     */
    private void attach() {
        getSlidingMenu();
        if (!attached) {
            super.setContentView(slidingMenu);
            attached = true;
        }
    }
}
