/*
 * When run, calls updateNoDataView(0), the same state CategorySelectionListener shows for an empty
 * favorite category.
 */
package com.brabetor.android.screen.live;

class ResetStateRunnable implements Runnable {

    final LiveMatchActivity activity;

    ResetStateRunnable(LiveMatchActivity activity) {
        this.activity = activity;
    }

	public void run() {
		activity.updateNoDataView(0);
	}

}
