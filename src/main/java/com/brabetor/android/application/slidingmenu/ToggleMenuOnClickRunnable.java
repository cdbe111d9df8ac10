package com.brabetor.android.application.slidingmenu;

import com.brabetor.android.screen.base.ScreenNavigator;

/**
 * Posted by the menu after one of its entries opened a screen: closes the sliding menu of the
 * screen the click came from.
 */
class ToggleMenuOnClickRunnable implements Runnable {

	final FragmentMenu fragment;
	final ScreenNavigator screen;

	ToggleMenuOnClickRunnable(FragmentMenu fragment, ScreenNavigator screen) {
		this.fragment = fragment;
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.getSlidingMenu().toggle();
	}
}
