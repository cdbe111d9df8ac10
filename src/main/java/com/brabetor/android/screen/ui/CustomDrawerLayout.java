/*
 * Drawer layout that acts as a SlidingPanel, so callers can open, close and query the betting slip
 * without knowing it is a drawer; all three operations target the end-edge drawer.
 */
package com.brabetor.android.screen.ui;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.brabetor.android.screen.bettingslip.SlidingPanel;

/**
 * DrawerLayout holding the betting slip in its end drawer (landscape screens).
 */
public class CustomDrawerLayout extends DrawerLayout implements SlidingPanel {

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void open() {
        // GravityCompat.END is the right or left edge depending on layout direction, so the drawer
        // child needs a matching end gravity.
        openDrawer(GravityCompat.END);
    }

    @Override
    public void close() {
        closeDrawer(GravityCompat.END);
    }

    @Override
    public boolean isOpen() {
        return isDrawerOpen(GravityCompat.END);
    }
}
