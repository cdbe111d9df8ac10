/*
 * Rebuilds the expandable list's groups from the manager's displayed sports, first removing the
 * continuous-query footer if one is attached.
 */
package com.brabetor.android.screen.live.multiplex;

import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

class MultiplexRefreshRunnable implements Runnable {

	final MultiplexScreenManager manager;

	MultiplexRefreshRunnable(MultiplexScreenManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		if (manager.mContinuousQueryView != null) {
			Logger.i(MultiplexScreenManager.TAG, "MultiplexScreenManager, mContinuousQueryView is not null");

			Preconditions.checkNotNull(manager.mExpandableListView, "mExpandableListView cannot be null at this stage");
			manager.mExpandableListView.removeFooterView(manager.mContinuousQueryView);

			// Set to null so that a later run skips the removal and does not try to remove the
			// footer a second time.
			manager.mContinuousQueryView = null;
		}
		manager.multiplexExpandableListAdapter.setGroupList(manager.displayedMultiplexSportsGroupList(), true);
	}

}
