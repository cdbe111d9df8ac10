/*
 * Shows the manager's no-data message in its empty view, passing false as the second argument.
 */
package com.brabetor.android.screen.live.multiplex;

class MultiplexEmptyViewRunnable implements Runnable {

	final MultiplexScreenManager manager;

	MultiplexEmptyViewRunnable(MultiplexScreenManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		manager.updateEmptyView(manager.getNoDataMessage(), false);
	}

}
