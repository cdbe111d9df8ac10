/*
 * Builds a continuous query from a comment match id and a sport id. It relays each delivered
 * cursor and each no-data timeout to a LiveMatchListener, tagged with the separate matchId given
 * at construction. The controller calls back into this object only after registerListener, and
 * events reach the screen only after setListener, so both come before startSync. Each cursor is
 * stored and its rows are logged before it is passed on. Exceptions, plain no-data signals and
 * retries are ignored, and release detaches both links but leaves the query running until
 * stopSync.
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
 * Get BetRadar stream data.
 */
public class BetRadarCqManager extends NoDataSyncCallback {
	/**
	 * Created once in the constructor and final, so the null checks in startSync and stopSync
	 * cannot fail after construction.
	 */
	private final ContinuousQueryController queryController;
	private LiveMatchListener listener;
	/**
	 * Last cursor delivered by handleCursor and read by logCursorRows; it is null when the query
	 * delivers null.
	 */
	private Cursor cursor;
	/**
	 * Caller's identifier passed back with every listener event; it is not used to build the
	 * query.
	 */
	private int matchId;

	/**
	 * Only the two boxed ids are null-checked, because aMatchId is a primitive; the query is built
	 * from aCommentMatchId and aSportId alone.
	 */
	public BetRadarCqManager(int aMatchId, Integer aCommentMatchId, Integer aSportId) {
		checkNotNull(aCommentMatchId, "aMatchId must be not null");
		checkNotNull(aSportId, "aSportId must be not null");
		this.matchId = aMatchId;
		final Query query = MatchSportQueryFactory.betRadarQuery(aCommentMatchId, aSportId);
		queryController = MotwinFacade.getContinuousQueryFactory()
				.newContinuousQueryController(query);
	}

	/**
	 * Starts only from STOPPED, so a second call while syncing does nothing; synchronized so a
	 * concurrent stopSync cannot run between the status check and the start.
	 */
	public synchronized void startSync() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
		if (queryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
			queryController.start();
		}
	}

	/**
	 * Stops from any status other than STOPPED, so calling it twice is harmless.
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
	 * A timeout without data is reported as onNoData(matchId); with no listener set it is dropped.
	 */
	@Override
	public void onNoDataTimeout() {
		if (listener != null) {
			listener.onNoData(matchId);
		}
	}

	@Override
	public void handleCursor(ContinuousQueryController aQuery, Cursor aQueryData) {
		Logger.i("betRadarCqCallback", "betRadarCqCallback dataChanged  aQuery %s and %s ", aQuery.toString(), aQueryData);
		// Stored before the null check, so a null delivery also replaces the previous cursor.
		this.cursor = aQueryData;
		if (aQueryData != null) {
			// logCursorRows walks the cursor from first to last row, so a cursor with rows reaches
			// the listener positioned past its last row.
			logCursorRows();
			Logger.i("betRadarCqCallback", "betRadarCqCallback dataChanged %s ", aQueryData.getCount());
		}
		if (listener != null) {
			listener.onDataChanged(matchId, aQuery, aQueryData);
		}
	}

	public void setListener(LiveMatchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSyncRetry() {
	}

	/**
	 * Resolves each column index once, then logs one line per row from moveToFirst until
	 * moveToNext returns false. team1Value and team2Value are read as ints and the rest as
	 * strings.
	 */
	public void logCursorRows() {
		int fieldName = cursor.getColumnIndex("fieldName");
		int team1Name = cursor.getColumnIndex("team1Name");
		int team2Name = cursor.getColumnIndex("team2Name");
		int team1Value = cursor.getColumnIndex("team1Value");
		int team2Value = cursor.getColumnIndex("team2Value");
		int team1RedColor = cursor.getColumnIndex("team1RedColor");
		int team1GreenColor = cursor.getColumnIndex("team1GreenColor");
		int team1BlueColor = cursor.getColumnIndex("team1BlueColor");
		int team2RedColor = cursor.getColumnIndex("team2RedColor");
		int team2GreenColor = cursor.getColumnIndex("team2GreenColor");
		int team2BlueColor = cursor.getColumnIndex("team2BlueColor");

		if (cursor != null && cursor.moveToFirst()) {
			do {
				Logger.i("betRadarCqCallback",
						" fieldName : %s -- team1Name : %s  -- team2Name : %s -- team1Value : %s -- team2Value : %s " +
								"--team1RedColor : %s --team1GreenColor : %s --team1BlueColor : %s " +
								"--team2RedColor : %s --team2GreenColor : %s --team2BlueColor : %s",
						cursor.getString(fieldName),
						cursor.getString(team1Name),
						cursor.getString(team2Name),
						cursor.getInt(team1Value),
						cursor.getInt(team2Value),
						cursor.getString(team1RedColor),
						cursor.getString(team1GreenColor),
						cursor.getString(team1BlueColor),
						cursor.getString(team2RedColor),
						cursor.getString(team2GreenColor),
						cursor.getString(team2BlueColor)
				);
			} while (cursor.moveToNext());
		}
	}

	public void registerListener() {
		queryController.addListener(this);
	}

	/**
	 * Removes this object from the controller's listeners and drops the listener so later events
	 * are not relayed; the query's sync status is left as it is.
	 */
	public void release() {
		if (queryController != null) {
			queryController.removeListener(this);
		}
		if (listener != null) {
			listener = null;
		}
	}
}
