/*
 * Runs the ended-bets continuous query and maps each non-empty cursor into the bets map. When the
 * last bet contains multiples, one stake details query is opened per multiple bet, keyed by stake
 * id, and answers are merged into that map; the listener hears onDataChanged under "endedBets"
 * once every details query of the round has answered. Bets without multiples are reported at once.
 * Null and empty cursors are ignored, so bets keep their last non-empty value.
 */
package com.brabetor.android.screen.account.bets;

import static com.google.common.base.Preconditions.checkNotNull;

import android.database.Cursor;
import android.util.Log;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.account.myaccount.data.MyAccountQueries;
import com.brabetor.android.screen.account.myaccount.data.BetCursorMapper;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.brabetor.android.screen.ui.model.BetBean;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EndedBetsQueryManager extends NoDataSyncCallback {

	private static final String LOG_TAG = EndedBetsQueryManager.class.getSimpleName();
	/**
	 * startCount is set to 1 by each real start, and responseCount counts non-empty main cursors
	 * since then; both only feed log lines.
	 */
	private int startCount,responseCount;
	private BetsCallback listener;
	private Map<Integer, BetBean> bets = new LinkedHashMap<Integer, BetBean>();
	/**
	 * multipleResponseCount counts distinct details queries with a non-empty answer this round and
	 * is compared with the map size to decide when to notify; multipleStartCount is only logged.
	 */
	private int multipleStartCount, multipleResponseCount;
	private final Map<Integer, AdvancedContinuousQueryController> stakeDetailsQueries = new LinkedHashMap<Integer, AdvancedContinuousQueryController>();

	private final ContinuousQueryController queryController;


	public EndedBetsQueryManager() {
		 Query query = MyAccountQueries.getEndedBetsQuery();
		 queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
		 queryController.addListener(this);
	}

	public void setListener(BetsCallback listener) {
		this.listener = listener;
	}

	public void clearListener() {
		this.listener = null;
	}

	public synchronized void start() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
		// A running query is not restarted, and both counters reset only on a real start.
		if (queryController.getStatus() == SyncStatus.STOPPED) {
			startCount = 0;
			responseCount = 0;
			queryController.start();
			++startCount;
			Log.i(LOG_TAG, "endedBetsQueryController is started startSingle " + startCount);
		}
	}

	public synchronized void stop() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");

		if (queryController.getStatus() != SyncStatus.STOPPED) {
			queryController.stop();
			Logger.i(LOG_TAG,"endedBetsQueryController is stopped");
		}
		// Details queries are stopped even when the main query was already STOPPED; their entries
		// stay in the map until the next round.
		stopStakeDetailsQueries();
	}

	private void stopStakeDetailsQueries() {
		for (Entry<Integer, AdvancedContinuousQueryController> detailsCq : stakeDetailsQueries.entrySet()){
			detailsCq.getValue().stop();
		}
	}

	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer exceptionContainer) {

	}
	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController continuousQuery, SyncStatus syncStatus) {
		super.continuousQuerySyncStatusChanged(continuousQuery, syncStatus);
		if (this.listener != null)
			this.listener.onSyncStatusChanged("endedBets", continuousQuery, syncStatus);
	}

	/**
	 * Sync retries reach the listener as a timeout of endedBets.
	 */
	@Override
	public void onSyncRetry() {
		if (listener != null) {
			listener.continuousQueryDidTimeOut("endedBets");
		}
	}

	@Override
	public void onNoDataTimeout() {

	}

	@Override
	public void onNoData() {

	}

	@Override
	public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
		// Null and empty cursors are dropped without touching bets or the listener, so getBets
		// keeps returning the last non-empty result.
		if (cursor != null && cursor.getCount() > 0) {
			++responseCount;
			Log.i(LOG_TAG, "EndedBetsCqManager is dataChanged CQstartSingle "+ startCount + " and CQrespSinle " + responseCount+ " status "+ controller.getStatus().toString());
			this.bets = BetCursorMapper.mapBets(cursor);
			// With multiples the listener waits for the details round; e.g. 3 multiple bets start
			// 3 queries, and onDataChanged fires on the third distinct answer.
			if (hasMultipleBets()) {
				startStakeDetailsQueries();
			} else if (this.listener != null) {
				this.listener.onDataChanged("endedBets",cursor);
			}
		}
	}

	/**
	 * Reads only the last bet in iteration order; the one caller runs right after a non-empty
	 * cursor was mapped.
	 */
	private boolean hasMultipleBets() {
		List<BetBean> betsList = new ArrayList<BetBean>(bets.values());
		return (betsList.get(betsList.size() - 1)).isContainsMultiple();
	}

	/**
	 * Shares the monitor with start and stop. Old details queries are stopped before new ones
	 * start. The map holds only the entries of the current round.
	 */
	private synchronized void startStakeDetailsQueries() {
		multipleStartCount = 0;
		multipleResponseCount = 0;
		stopStakeDetailsQueries();
		// Clearing after stopping drops the old wrappers, so the map size, e.g. 2, equals the
		// number started this round.
		stakeDetailsQueries.clear();
		for (Entry<Integer, BetBean> e : bets.entrySet()) {
			// Only bets flagged multiple get a details query; updateBetDetails later fetches the
			// bet from bets by this stake id.
			if (e.getValue().isMultiple()) {
				Integer betId = e.getValue().getStakeId();
				Query detailsQuery = MyAccountQueries.getBetDetailsQuery(betId);
				ContinuousQueryController detailsCq = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(detailsQuery);

				AdvancedContinuousQueryController stakeDetailsQuery = new AdvancedContinuousQueryController(detailsCq);
				stakeDetailsQuery.addListener(new StakeDetailsListener(betId));

				stakeDetailsQuery.start();
				++multipleStartCount;

				stakeDetailsQueries.put(betId, stakeDetailsQuery);
			}

		}
		Log.i(LOG_TAG, "EndedBetsCqManager is dataChanged CQstartMultiple "	+ multipleStartCount);
	}

	/**
	 * Expects bets to hold betId; sets the mapped stake details on that bet and writes it back
	 * under the same key.
	 */
	private void updateBetDetails(int betId, Cursor bidsCursor) {
		final BetBean bet = bets.get(betId);
		bet.setStakeDetails(BetCursorMapper.mapStakeDetails(bidsCursor));
		bets.put(betId, bet);
	}

	/**
	 * Returns a new list copy, or null when there are no bets.
	 */
	public List<BetBean> getBets() {
		return (bets.size() > 0) ? new ArrayList<BetBean>(bets.values()): null;
	}

	public class StakeDetailsListener extends NoDataSyncCallback {
		private final int betId;
		/**
		 * Makes each query count once toward multipleResponseCount, however many updates it sends.
		 */
		private boolean answered;

		public StakeDetailsListener(int betId) {
			this.betId = betId;
		}

		@Override
		public void onSyncRetry() {

		}

		@Override
		public void onNoDataTimeout() {

		}

		@Override
		public void onNoData() {

		}

		@Override
		public void handleCursor(ContinuousQueryController controller,
				Cursor cursor) {
			// Fires once multipleResponseCount reaches the map size, for example 2 entries after
			// non-empty answers from 2 queries. The cursor passed is this stake details cursor.
			if (cursor != null && cursor.getCount() > 0) {
				if (!answered) {
					answered = true;
					++multipleResponseCount;
				}
				updateBetDetails(this.betId, cursor);
				// The wrapper keeps the latest details cursor; putting it back leaves the map size
				// unchanged.
				AdvancedContinuousQueryController stakeDetailsQueryController = stakeDetailsQueries
						.get(betId);
				stakeDetailsQueryController.setQueryData(cursor);
				stakeDetailsQueries.put(betId, stakeDetailsQueryController);
				Log.i(LOG_TAG, " EndedBetsCqManager is dataChanged CQstartMultiple "
								+ multipleStartCount + " and CQrespMultiple "
								+ multipleResponseCount + "stakeDetailsCQ map size is  "
								+ stakeDetailsQueries.size());
				// notify once every stake details query has answered
				if (listener != null
						&& stakeDetailsQueries.size() == multipleResponseCount) {

					EndedBetsQueryManager.this.listener.onDataChanged("endedBets", cursor);
				}

			}
		}

		@Override
		public void continuousQuerySyncStatusChanged(
				ContinuousQueryController continuousQuery, SyncStatus syncStatus) {
			super.continuousQuerySyncStatusChanged(continuousQuery, syncStatus);
		}

		@Override
		public void continuousQueryExceptionCaught(
				ContinuousQueryController controller,
				ExceptionContainer exceptionContainer) {

		}
	}

}
