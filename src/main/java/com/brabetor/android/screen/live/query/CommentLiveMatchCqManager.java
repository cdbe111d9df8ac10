/*
 * Builds a continuous query for a match's live comments from a comment match id and a sport id. It
 * forwards each delivered cursor and each no-data timeout to a LiveMatchListener under the
 * caller's matchId. registerListener links this object to the controller and setListener links the
 * listener; both are needed for data to reach the screen, and startSync then begins the stream.
 * Exceptions, plain no-data signals and retries are ignored, and release undoes both links without
 * stopping the query.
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
 * Get live match comment stream data.
 */
public class CommentLiveMatchCqManager extends NoDataSyncCallback {
	private final ContinuousQueryController queryController;
	private LiveMatchListener listener;
	private int matchId;

	/**
	 * The query is built only from aCommentMatchId and aSportId; aMatchId is kept to tag listener
	 * events.
	 */
	public CommentLiveMatchCqManager(int aMatchId, Integer aCommentMatchId, Integer aSportId) {
		checkNotNull(aCommentMatchId, "aMatchId must be not null");
		checkNotNull(aSportId, "aSportId must be not null");
		this.matchId = aMatchId;
		Query query = MatchSportQueryFactory.commentLiveMatchQuery(aCommentMatchId, aSportId);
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
	 * Stops from any status other than STOPPED, so a second call does nothing.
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

	@Override
	public void handleCursor(ContinuousQueryController aQuery, Cursor aQueryData) {
		Logger.i("CommentLiveMatchCqManager", "CommentLiveMatchCqManager dataChanged aQueryData is %s", aQueryData);
		// The size is logged and the data forwarded only while a listener is set; with none, the
		// cursor is dropped after the first log line.
		if (listener != null) {
			Logger.i("CommentLiveMatchCqManager", "CommentLiveMatchCqManager dataChanged size is %s", aQueryData.getCount());
			listener.onDataChanged(matchId, aQuery, aQueryData);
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
