/*
 * When run, replaces the expandable list's groups with stats groups that the activity builds from
 * the two keys fixed at construction, passing true to setGroupList.
 */
package com.brabetor.android.screen.live;

class SetGroupListRunnable implements Runnable {

    final LiveMatchActivity activity;
	private final String firstKey;
	private final String secondKey;

    SetGroupListRunnable(LiveMatchActivity activity,
                                String firstKey, String secondKey) {
        this.activity = activity;
		this.firstKey = firstKey;
		this.secondKey = secondKey;
	}

	public void run() {
		activity.expandableAdapter.setGroupList(
                activity.buildStatsGroups(firstKey, secondKey), true);
	}

}
