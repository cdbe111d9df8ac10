package com.brabetor.android.screen.home;

class PositionSelectTask implements Runnable {
	final HomeActivity activity;
	
	PositionSelectTask(HomeActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}
	
	private final int position;
	
	public void run() {
		// The counter is bumped only after the group data has been updated.
		activity.updateGroupData(position, false);
		HomeActivity.syncCounter.incrementAndGet();
	}
}
