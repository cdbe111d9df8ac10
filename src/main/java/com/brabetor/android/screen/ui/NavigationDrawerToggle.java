/*
 * Drawer listener that keeps two switch views and an optional action-bar button in step with a
 * drawer. The constructor registers the object as the drawer's listener. The slide callback fades
 * the button as the drawer opens. The opened and closed callbacks select one switch, deselect the
 * other, and set or clear the button's content description.
 */
package com.brabetor.android.screen.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

/**
 * Drawer listener which switches the screen between the list and the betting slip: while the
 * drawer is open the list switch is selected, while it is closed the betting slip switch is.
 */
public class NavigationDrawerToggle implements DrawerLayout.DrawerListener {

    protected final Activity activity;
    protected final DrawerLayout drawerLayout;
    private final View bettingSlipSwitch;
    private final View listSwitch;
    private final ImageView bettingSlipButton;
    private final boolean useActionBarIcon;
    private final int drawerOpenDescRes;

    public NavigationDrawerToggle(Activity activity, DrawerLayout drawerLayout, View bettingSlipSwitch, View listSwitch,
            ImageView bettingSlipButton, boolean useActionBarIcon, int drawerOpenDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.bettingSlipSwitch = bettingSlipSwitch;
        this.listSwitch = listSwitch;
        this.bettingSlipButton = bettingSlipButton;
        this.useActionBarIcon = useActionBarIcon;
        this.drawerOpenDescRes = drawerOpenDescRes;
        // setDrawerListener replaces any earlier listener, so a listener set the same way later
        // stops these updates.
        drawerLayout.setDrawerListener(this);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (useActionBarIcon && bettingSlipButton != null) {
            // slideOffset runs from 0 (closed) to 1 (open), so alpha goes from 1 to 0; at offset
            // 0.25 the button is 75% opaque.
            bettingSlipButton.setAlpha(1f - slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setSwitches(true);
        if (bettingSlipButton != null) {
            bettingSlipButton.setContentDescription(activity.getString(drawerOpenDescRes));
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setSwitches(false);
        if (bettingSlipButton != null) {
            // The description is cleared rather than set to a closed-state text, so only the open
            // state has one.
            bettingSlipButton.setContentDescription(null);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    private void setSwitches(boolean drawerOpen) {
        if (listSwitch != null) {
            listSwitch.setSelected(drawerOpen);
        }
        if (bettingSlipSwitch != null) {
            bettingSlipSwitch.setSelected(!drawerOpen);
        }
    }
}
