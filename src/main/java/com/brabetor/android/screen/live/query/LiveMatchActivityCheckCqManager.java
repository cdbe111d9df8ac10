/*
 * Builds a continuous query that checks a match's live activity from a comment match id and a
 * sport id. It forwards delivered cursors and no-data timeouts to a LiveMatchListener tagged with
 * matchId. registerListener attaches this object to the controller, setListener attaches the
 * listener, and startSync begins the stream; release detaches both links without stopping it.
 * Several steps write informational log lines, and exceptions, plain no-data signals and retries
 * are ignored.
 */
package com.brabetor.android.screen.live.query;

import android.database.Cursor;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.live.LiveMatchListener;
import com.brabetor.android.screen.live.team.MatchSportQueryFactory;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Continuous query manager for the live match activity check.
 */
public class LiveMatchActivityCheckCqManager extends NoDataSyncCallback {
	private final ContinuousQueryController queryController;
	private LiveMatchListener listener;
	private int matchId;

	/**
	 * Only the two boxed ids are null-checked and used to build the query; pMatchId only tags
	 * events.
	 */
	public LiveMatchActivityCheckCqManager(int pMatchId, Integer pCommentMatchId, Integer pSportId) {
		checkNotNull(pCommentMatchId, "aMatchId must be not null");
		checkNotNull(pSportId, "aSportId must be not null");
		this.matchId = pMatchId;
		Logger.i("Test", "LiveMatchActivityCheck: CommentLiveMatchCqManager launched %s", "");
		Query query = MatchSportQueryFactory.liveMatchActivityCheckQuery(pCommentMatchId, pSportId);
		queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
	}

	/**
	 * Starts only from STOPPED and logs which branch was taken, so a call while already syncing
	 * leaves the query as it is.
	 */
	public synchronized void startSync() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
		if (queryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
			Logger.i("Test", "LiveMatchActivityCheck: CommentContiniousQuery started %s", "");
			queryController.start();
		} else {
			Logger.i("Test", "LiveMatchActivityCheck: mLocalContinuousQueryController not started: %s", "");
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

	}

	@Override
	public void onNoData() {

	}

	/**
	 * Reports the timeout as onNoData(matchId) when a listener is set.
	 */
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
	public void handleCursor(ContinuousQueryController aQuery, Cursor aQueryData) {
		if (listener != null) {
			listener.onDataChanged(matchId, aQuery, aQueryData);
		}
	}

	public void setListener(LiveMatchListener aListener) {
		this.listener = aListener;
		Logger.i("Test", "LiveMatchActivityCheck: callback is setted %s", "");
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
