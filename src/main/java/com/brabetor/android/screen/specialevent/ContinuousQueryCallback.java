package com.brabetor.android.screen.specialevent;

import android.database.Cursor;

import com.motwin.android.streamdata.ContinuousQueryController;

/**
 * This callback interface is used to report information about the status of the continuous query
 * sync process.
 */
public interface ContinuousQueryCallback {

	/**
	 * Callback invoked when new data are available for the query
	 * 
	 * @param queryId
	 *            Identifier of the continuous query that caused the new data to appear.
	 * 
	 * @param controller
	 *            Reference to the continuous query controller related
	 * 
	 * @param cursor
	 *            The current cursor with the data
	 */
	void onDataChanged(int queryId, ContinuousQueryController controller, Cursor cursor);

	/**
	 * Callback invoked when the status of the continuous query has changed
	 * 
	 * @param queryId
	 *            Identifier of the continuous query.
	 * 
	 * @param controller
	 *            Reference to the continuous query controller related
	 * 
	 * @param streamSyncStatus
	 *            The status of the continuous query
	 */
	void onSyncStatusChanged(int queryId, ContinuousQueryController controller,
			ContinuousQueryController.SyncStatus streamSyncStatus);

	/**
	 * No data are currently available for the query
	 * 
	 * @param id
	 *            The identifier of the continuous query that has no data
	 */
	void onNoData(int id);
	
	/**
	 * Called when the continuous query has timed out.
	 * 
	 * @param queryId
	 *            The continuous query identifier
	 */
	void continuousQueryDidTimeOut(int queryId);
}
