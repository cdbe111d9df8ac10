/*
 * Runs a continuous query for a match's live data, built from aDataMatchId. It forwards every
 * cursor and each no-data timeout to a LiveMatchListener tagged with the caller's matchId.
 * registerListener attaches this object to the controller and setListener sets the receiver; both
 * precede startSync for data to reach the listener. release undoes both links without stopping the
 * query, and exceptions, plain no-data signals and retries are ignored.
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
 * Get live stream data for a match.
 */
public class LiveMatchDataCqManager extends NoDataSyncCallback {
	private final ContinuousQueryController queryController;
	private LiveMatchListener listener;
	private int matchId;

	/**
	 * aMatchId only tags listener events; the boxed aDataMatchId is null-checked and builds the
	 * query.
	 */
	public LiveMatchDataCqManager(int aMatchId, Integer aDataMatchId) {
		checkNotNull(aDataMatchId, "aMatchId must be not null");
		this.matchId = aMatchId;
		Query query = MatchQueryFactory.liveMatchDataQuery(aDataMatchId);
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

	public void setListener(final LiveMatchListener aListener) {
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
