/*
 * When run, calls updateNoDataView(1); the other states used in this package are 0 and 2.
 */
package com.brabetor.android.screen.live;

class ShowStateRunnable implements Runnable {

    final LiveMatchActivity activity;

    ShowStateRunnable(LiveMatchActivity activity) {
        this.activity = activity;
    }

	public void run() {
		activity.updateNoDataView(1);
	}

}
