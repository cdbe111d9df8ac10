/*
 * Navigation drawer toggle for the multiplex screen. It logs when the drawer opens and closes. As
 * soon as the navigation drawer starts to slide, it closes the manager's sliding drawer if that
 * drawer is open, so both are not left open while one moves.
 */
package com.brabetor.android.screen.live.multiplex;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brabetor.android.screen.ui.NavigationDrawerToggle;

class MultiplexDrawerListener extends NavigationDrawerToggle {

	final MultiplexScreenManager manager;

	MultiplexDrawerListener(MultiplexScreenManager manager, Activity activity, DrawerLayout drawerLayout, View bettingSlipSwitch,
			View listSwitch, ImageView bettingSlipButton, boolean useActionBarIcon, int drawerOpenDesc) {

		super(activity, drawerLayout, bettingSlipSwitch, listSwitch, bettingSlipButton, useActionBarIcon, drawerOpenDesc);
		this.manager = manager;

	}

	@Override
	public void onDrawerClosed(View drawerView) {
		Log.i("NavigationDrawer", "NavigationDrawer:onDrawerClosed");
		super.onDrawerClosed(drawerView);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		Log.i("NavigationDrawer", "NavigationDrawer:onDrawerOpened");
		super.onDrawerOpened(drawerView);
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// close the sliding drawer while the navigation drawer moves
		if (manager.slidingDrawer.isOpened()) {
			manager.slidingDrawer.close();
		}
		// The superclass still gets every slide step, so its own toggle handling runs after the
		// sliding drawer has been dealt with.
		super.onDrawerSlide(drawerView, slideOffset);
	}

}
