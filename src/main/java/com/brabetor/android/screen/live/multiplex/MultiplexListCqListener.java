/*
 * Receives continuous query events for each sport: new cursors, no-data and timeout notices, and
 * sync status changes, plus a noMatch call that carries no sport id. MultiplexSportCqCallback
 * delivers data and no-data events through it.
 */
package com.brabetor.android.screen.live.multiplex;

import android.database.Cursor;

import com.motwin.android.streamdata.ContinuousQueryController;

public interface MultiplexListCqListener {

	public abstract void onDataChanged(int sportId, ContinuousQueryController continuousQueryController, Cursor cursor);
	
	public abstract void onNoData(int sportId);
	
	public abstract void continuousQueryDidTimeOut(int sportId);
	
	public abstract void noMatch();
	
	public abstract void onSyncStatusChanged(int sportId, ContinuousQueryController continuousQueryController,
			ContinuousQueryController.SyncStatus syncStatus);
}
