/*
 * Runnable that, when run, hides the activity's action-bar progress indicator by passing false.
 */
package com.brabetor.android.screen.home;

class HideProgressTask implements Runnable {
	final HomeActivity activity;
	
	HideProgressTask(HomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void run() {
		activity.setProgressBarInActionBar(false);
	}
}
