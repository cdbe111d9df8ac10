/*
 * Runs a continuous query for a match's basic live data, built from aBasicMatchId. It passes each
 * cursor and each no-data timeout to a LiveMatchListener under the caller's matchId.
 * registerListener attaches this object to the controller and setListener attaches the listener;
 * both precede startSync for events to arrive. release removes both links but leaves the sync
 * status to stopSync, and exceptions, plain no-data signals and retries are ignored.
 */
package com.brabetor.android.screen.live.query;

import android.database.Cursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.live.LiveMatchListener;
import com.brabetor.android.screen.live.team.MatchQueryFactory;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Live match basic continuous query.
 */
public class LiveMatchBasicCqManager extends NoDataSyncCallback {
	private final ContinuousQueryController queryController;
	private LiveMatchListener listener;
	private int matchId;

	/**
	 * aMatchId tags listener events, while aBasicMatchId alone builds the query.
	 */
	public LiveMatchBasicCqManager(int aMatchId, Integer aBasicMatchId) {
		checkNotNull(aBasicMatchId, "aMatchId must be not null");
		this.matchId = aMatchId;
		Query query = MatchQueryFactory.liveMatchBasicQuery(aBasicMatchId);
		queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
	}

	/**
	 * Starts only from STOPPED, so repeated calls while syncing do nothing.
	 */
	public synchronized void startSync() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
		if (queryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
			queryController.start();
		}
	}

	/**
	 * Stops from any status other than STOPPED.
	 */
	public synchronized void stopSync() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
		if (queryController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
			queryController.stop();
		}
	}

	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController aSource, ExceptionContainer aCause) {
	}

	@Override
	public void onNoData() {
	}

	@Override
	public void onNoDataTimeout() {
		if (listener != null) {
			listener.onNoData(matchId);
		}
	}

	/**
	 * Cursors pass through unchanged, null included; with no listener they are dropped.
	 */
	@Override
	public void handleCursor(ContinuousQueryController aController, Cursor aQueryData) {
		if (listener != null) {
			listener.onDataChanged(matchId, aController, aQueryData);
		}
	}

	public void setListener(LiveMatchListener aListener) {
		this.listener = aListener;
	}

	@Override
	public void onSyncRetry() {

	}

	public void registerListener() {
		queryController.addListener(this);
	}

	public void release() {
		if (queryController != null) {
			queryController.removeListener(this);
		}
		if (listener != null) {
			listener = null;
		}
	}

}
