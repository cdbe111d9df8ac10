/*
 * Runs a continuous query for a live match and relays cursors, sync status changes, no-data
 * timeouts and retries to a LiveMatchListener tagged with matchId. The constructor does not attach
 * this object to the controller, so registerListener must be called before startSync for any
 * callback to arrive. handleCursor records the row count of non-empty results for getRowCount and
 * calls noMatch when a synced query returns no rows. release detaches this object and the listener
 * but does not stop the query.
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

public class LiveMatchCqManager extends NoDataSyncCallback {
	private ContinuousQueryController queryController;
	private LiveMatchListener listener;
	private int matchId;
	/**
	 * Row count of the last non-empty cursor; it starts at 0, and empty or null deliveries leave
	 * it unchanged.
	 */
	private int rowCount;

	/**
	 * pMatchId tags listener events; the boxed aMatchId is null-checked and builds the query.
	 */
	public LiveMatchCqManager(int pMatchId, Integer aMatchId) {
		checkNotNull(aMatchId, "aMatchId must be not null");
		this.matchId = pMatchId;
		createController(aMatchId);
	}

	private void createController(final Integer aMatchId) {
		final Query query = MatchQueryFactory.liveMatchQuery(aMatchId);
		queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
	}

	public synchronized void startSync() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
		if (queryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
			queryController.start();
		}
	}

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
	public void continuousQuerySyncStatusChanged(ContinuousQueryController aQuery, ContinuousQueryController.SyncStatus aSyncStatus) {
		// Keeps the base class handling of status changes before the listener is told.
		super.continuousQuerySyncStatusChanged(aQuery, aSyncStatus);
		if (listener != null) {
			listener.onSyncStatusChanged(matchId, aQuery, aSyncStatus);
		}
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

	@Override
	public void handleCursor(final ContinuousQueryController aSource, final Cursor aQueryData) {
		// A non-empty cursor is left on its first row when it is handed to the listener.
		if (aQueryData != null && aQueryData.moveToFirst()) {
			rowCount = aQueryData.getCount();
		}
		if (listener != null) {
			listener.onDataChanged(matchId, aSource, aQueryData);
		}

		// Fires noMatch after onDataChanged, and only when the controller is IN_SYNC and the
		// cursor is non-null with zero rows, so an empty cursor before sync completes is not
		// treated as no match.
		if (aSource.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC
				&& aQueryData != null && aQueryData.getCount() == 0 && listener != null) {
			listener.noMatch();
		}

	}

	public void setListener(final LiveMatchListener aListener) {
		this.listener = aListener;
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * A sync retry is reported as continuousQueryDidTimeOut for matchId.
	 */
	@Override
	public void onSyncRetry() {
		if (listener != null) {
			listener.continuousQueryDidTimeOut(matchId);
		}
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
