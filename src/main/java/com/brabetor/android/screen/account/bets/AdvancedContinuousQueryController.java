/*
 * Pairs one continuous query controller with the last cursor a caller stored through setQueryData,
 * and forwards start, stop and listener registration to that controller. Start and stop read the
 * sync status first, so starting a running query or stopping a stopped one does nothing. The bets
 * managers create one instance per stake details query.
 */
package com.brabetor.android.screen.account.bets;

import android.database.Cursor;

import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;

/**
 * Wraps a continuous query controller together with the last data it delivered.
 */
public class AdvancedContinuousQueryController {
	
	private static final String TAG = AdvancedContinuousQueryController.class.getSimpleName();
	
	private ContinuousQueryController continuousQueryController;
	private Cursor queryData;

	public AdvancedContinuousQueryController() {
	}
	
	public AdvancedContinuousQueryController(ContinuousQueryController continuousQueryController) {
		this.continuousQueryController = continuousQueryController;
	}

	/**
	 * Only a STOPPED controller is started; any exception from the status read or the start call
	 * is logged as a warning and swallowed, so the caller gets no sign that it failed.
	 */
	public void start() {
		try {
			if (continuousQueryController.getStatus() == SyncStatus.STOPPED) {
				continuousQueryController.start();
			}
		} catch (Exception e) {
			Logger.w(TAG, "cannot start continuousQueryController");
		}
	}

	public void stop() {
		try {
			if (continuousQueryController.getStatus() != SyncStatus.STOPPED) {
				continuousQueryController.stop();
			}
		} catch (Exception e) {
			Logger.w(TAG, "cannot stop continuousQueryController");
		}
	}
	
	public void addListener(NoDataSyncCallback listener){		
		continuousQueryController.addListener(listener);		
	}

	public void setQueryData(Cursor queryData) {
		this.queryData = queryData;
	}

	@Override
	public String toString() {
		return "AdvancedContinuousQueryController [continuousQueryController="
		+ continuousQueryController + ", queryData=" + queryData
		+ "]";
	}
	
}
