/*
 * Runs a continuous query for the pre-live matches of a competition phase and relays data, sync
 * status changes, no-data timeouts and retries to a LiveMatchListener tagged with phaseId. The
 * constructor creates the controller and registers this object with it, so setListener and
 * startSync are all a caller needs; no method detaches it again. handleCursor logs each delivery,
 * keeps the row count of non-empty results for getRowCount and calls noMatch when a synced query
 * returns no rows.
 */
package com.brabetor.android.screen.live.query;

import android.database.Cursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.live.LiveMatchListener;
import com.brabetor.android.screen.live.team.MatchQueryFactory;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Get pre-live competition stream data.
 */
public class PreLiveCompetitionCqManager extends NoDataSyncCallback {
	private ContinuousQueryController queryController;
	private LiveMatchListener listener;
	/**
	 * Row count of the last non-empty cursor; it starts at 0, and empty or null deliveries leave
	 * it unchanged.
	 */
	private int rowCount;
	private int phaseId;

	public PreLiveCompetitionCqManager(int aPhaseId, Integer aCompetitionPhaseId) {
		checkNotNull(aCompetitionPhaseId, "aCompetitionPhaseId must be not null");
		this.phaseId = aPhaseId;
		createController(aCompetitionPhaseId);
	}

	/**
	 * Registering here means callbacks start as soon as startSync starts the controller.
	 */
	private void createController(Integer aCompetitionPhaseId) {
		final Query query = MatchQueryFactory.preLiveCompetitionQuery(aCompetitionPhaseId);
		queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
		queryController.addListener(this);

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
	public void continuousQueryExceptionCaught(ContinuousQueryController aQuery, ExceptionContainer aCause) {
		Logger.i("PreLive match provider", "continuousQueryExceptionCaught STATUS %s and aCause %s ", aQuery.getStatus().toString(), aCause.toString());
	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController aQuery, ContinuousQueryController.SyncStatus aSyncStatus) {
		// Keeps the base class handling of status changes before the listener is told.
		super.continuousQuerySyncStatusChanged(aQuery, aSyncStatus);
		if (listener != null) {
			listener.onSyncStatusChanged(phaseId, aQuery, aSyncStatus);
		}
	}

	@Override
	public void onNoData() {
	}

	@Override
	public void onNoDataTimeout() {
		if (listener != null) {
			listener.onNoData(phaseId);
		}
	}

	@Override
	public void handleCursor(ContinuousQueryController aController, Cursor aQueryData) {
		Logger.i("PreLive match provider", "MarketCompetition dataChanged STATUS %s and QueryData %s", queryController.getStatus().toString(), aQueryData.getCount());
		// For example, a 3-row cursor sets rowCount to 3 and is left on its first row; a later
		// 0-row cursor leaves rowCount at 3.
		if (aQueryData != null && aQueryData.moveToFirst()) {
			rowCount = aQueryData.getCount();
		}
		if (listener != null) {
			listener.onDataChanged(phaseId, aController, aQueryData);
		}
		// noMatch follows onDataChanged and fires only for an IN_SYNC controller with a non-null,
		// zero-row cursor.
		if (aController.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC
				&& aQueryData != null && aQueryData.getCount() == 0 && listener != null) {
			listener.noMatch();
		}
	}

	public void setListener(LiveMatchListener aListener) {
		this.listener = aListener;
	}

	public int getRowCount() {

		Logger.i("PreLive match provider", "MarketCompetition getCount %s ", rowCount);
		return rowCount;
	}

	/**
	 * A sync retry is reported as continuousQueryDidTimeOut for phaseId.
	 */
	@Override
	public void onSyncRetry() {
		if (listener != null) {
			listener.continuousQueryDidTimeOut(phaseId);
		}
	}
}
