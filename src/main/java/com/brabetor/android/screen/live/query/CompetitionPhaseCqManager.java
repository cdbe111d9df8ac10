/*
 * Runs a continuous query for a competition phase and relays its data, sync status changes,
 * no-data timeouts and retries to a LiveMatchListener tagged with phaseId. The constructor creates
 * the controller and registers this object with it, so only setListener and startSync are needed
 * to receive events; no method detaches it again. handleCursor records the row count for
 * getRowCount and calls noMatch when a synced query returns no rows. isInSync reads the controller
 * status and remembers the last definite answer.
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
 * Get live competition phase stream data.
 */
public class CompetitionPhaseCqManager extends NoDataSyncCallback {
	private ContinuousQueryController queryController;
	private LiveMatchListener listener;
	/**
	 * Cached answer of isInSync; it starts false and changes only when the status is IN_SYNC or
	 * OUT_OF_SYNC.
	 */
	private boolean inSync;
	private int phaseId;
	/**
	 * Row count of the last non-empty cursor; it starts at 0.
	 */
	private int rowCount;

	public CompetitionPhaseCqManager(int aPhaseId, Integer aCompetitionPhaseId) {
		checkNotNull(aCompetitionPhaseId, "aCompetitionPhaseId must be not null");
		this.phaseId = aPhaseId;
		createController(aCompetitionPhaseId);
	}

	/**
	 * Registers this object right after creating the controller, so callbacks begin as soon as
	 * startSync starts it.
	 */
	private void createController(Integer aCompetitionPhaseId) {
		final Query query = MatchQueryFactory.competitionPhaseQuery(aCompetitionPhaseId);
		queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
		queryController.addListener(this);
	}

	/**
	 * Starts only from STOPPED, so repeated calls do nothing while the query is running.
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
		Logger.i("Live match provider", "continuousQueryExceptionCaught STATUS %s and aCause %s ", aQuery.getStatus().toString(), aCause.toString());
	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController aQuery, ContinuousQueryController.SyncStatus aSyncStatus) {
		// Keeps the base class handling of status changes before the listener is told.
		super.continuousQuerySyncStatusChanged(aQuery, aSyncStatus);
		Logger.i("continuousQuerySyncStatusChanged", "CompetitionPhaseLiveActivity continuousQuerySyncStatusChanged %s", aSyncStatus.toString());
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
		// moveToFirst is false for an empty cursor, so rowCount keeps its old value: after a 5-row
		// cursor and then a 0-row one, getRowCount still returns 5. A non-empty cursor reaches the
		// listener positioned on its first row.
		if (aQueryData != null && aQueryData.moveToFirst()) {
			Logger.i("Live match provider", "dataChanged STATUS %s and aQuery %s ", aController.getStatus().toString(), aQueryData.getCount());
			rowCount = aQueryData.getCount();
		}
		if (listener != null) {
			listener.onDataChanged(phaseId, aController, aQueryData);
		}
		// noMatch follows onDataChanged and fires only when the controller is IN_SYNC and the
		// cursor is non-null with zero rows, so an empty result seen before sync completes is not
		// reported as no match.
		if (aController.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC
				&& aQueryData != null && aQueryData.getCount() == 0 && listener != null) {
			listener.noMatch();
		}
	}

	/**
	 * Compares ordinals of the controller status. For any status other than IN_SYNC or OUT_OF_SYNC
	 * the previous answer is returned, for example true again after IN_SYNC followed by STOPPED.
	 */
	public synchronized boolean isInSync() {
		checkNotNull(queryController,
				"illegal state mLocalContinuousQueryController cannot be null at this stage");
		Logger.i("Live match provider", "isInSyncStatus STATUS %s ", queryController.getStatus().toString());

		if (queryController.getStatus().ordinal() == ContinuousQueryController.SyncStatus.IN_SYNC.ordinal()) {
			inSync = true;
		} else if (queryController.getStatus().ordinal() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC.ordinal()) {
			inSync = false;
		}
		return inSync;
	}

	public void setListener(LiveMatchListener aListener) {
		this.listener = aListener;
	}

	public int getRowCount() {
		Logger.i("Live match provider", "getCount %s ", rowCount);
		return rowCount;
	}

	/**
	 * A sync retry is reported to the listener as a timeout for phaseId.
	 */
	@Override
	public void onSyncRetry() {
		if (listener != null) {
			listener.continuousQueryDidTimeOut(phaseId);
		}
	}
}
