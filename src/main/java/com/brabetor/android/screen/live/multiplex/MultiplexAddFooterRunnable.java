/*
 * Adds the manager's continuous-query view as a non-selectable footer of its expandable list when
 * run.
 */
package com.brabetor.android.screen.live.multiplex;

class MultiplexAddFooterRunnable implements Runnable {

	final MultiplexScreenManager manager;

	MultiplexAddFooterRunnable(MultiplexScreenManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		manager.mExpandableListView.addFooterView(manager.mContinuousQueryView, null, false);
	}

}
