/*
 * Receives bets and transaction query events: new data, a sync retry reported as a timeout, and
 * sync status changes, each tagged with the reporting query's name.
 */
package com.brabetor.android.screen.account.bets;

import android.database.Cursor;

import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

public interface BetsCallback {
	public void onDataChanged(String queryName, Cursor cursor);
	public void continuousQueryDidTimeOut(String queryName);
	public void onSyncStatusChanged(String queryName, ContinuousQueryController controller, SyncStatus status);
}
