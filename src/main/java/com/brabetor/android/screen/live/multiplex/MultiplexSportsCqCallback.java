/*
 * Feeds the live-matches query into the multiplex sports drawer. Each cursor goes to
 * onSportsChanged. An empty result or a no-data timeout posts the no-data message on the UI
 * thread, and query failures are only logged.
 */
package com.brabetor.android.screen.live.multiplex;

import android.database.Cursor;

import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

/**
 * Callback of the query of every live match, read for the sports and competition phases of the
 * multiplex sports drawer.
 */
class MultiplexSportsCqCallback extends NoDataSyncCallback {

	final MultiplexScreenManager manager;

	MultiplexSportsCqCallback(MultiplexScreenManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer container) {
		Logger.w(MultiplexScreenManager.TAG, "multiplex sports query failed");
	}

	@Override
	public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
		// This runs before the count check, so even an empty result rebuilds the drawer and hides
		// its progress block.
		manager.onSportsChanged(cursor);
		if (cursor.getCount() == 0) {
			manager.mActivity.runOnUiThread(new MultiplexNoDataRunnable(manager));
		}
	}

	@Override
	public void onNoDataTimeout() {
		manager.mActivity.runOnUiThread(new MultiplexNoDataRunnable(manager));
	}

	/**
	 * Left empty on purpose: only onNoDataTimeout or an empty cursor shows the message, not a
	 * plain no-data event.
	 */
	@Override
	public void onNoData() {
	}

	@Override
	public void onSyncRetry() {
	}
}
