/*
 * Runs the current-bets continuous query and maps each non-empty cursor into the bets map. When
 * the last mapped bet contains multiples, one stake details query is opened per multiple bet, and
 * the listener hears onDataChanged under "currentBets" only after every details query of the round
 * has answered; otherwise it is told at once. An empty cursor after earlier bets clears them and
 * stops the details queries.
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

public class CurrentBetsQueryManager extends NoDataSyncCallback{

	private static final String LOG_TAG = CurrentBetsQueryManager.class.getSimpleName();
	private int startCount;
	/**
	 * Counts distinct stake details queries with a non-empty answer in the current round;
	 * StakeDetailsListener compares it with the size of stakeDetailsQueries to decide when to
	 * notify.
	 */
	private int responseCount;
	private BetsCallback listener;
	/**
	 * Replaced by the mapper's result on each non-empty cursor and patched in place by
	 * updateBetDetails; hasMultipleBets reads its last entry in iteration order.
	 */
	private Map<Integer, BetBean> bets = new LinkedHashMap<Integer, BetBean>();
	private int multipleStartCount;
	/**
	 * Wrappers keyed by stake id for the current round; stopping leaves entries in place, and only
	 * startStakeDetailsQueries clears them.
	 */
	private final Map<Integer, AdvancedContinuousQueryController> stakeDetailsQueries = new LinkedHashMap<Integer, AdvancedContinuousQueryController>();
	
	private final ContinuousQueryController queryController;

	public CurrentBetsQueryManager() {
		 Query query = MyAccountQueries.getCurrentBetsQuery();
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
		// A running query is left alone, so repeat calls do nothing; startCount is only used in
		// the log line.
		if (queryController.getStatus() == SyncStatus.STOPPED) {
			startCount = 0;
			queryController.start();
			++startCount;
			Log.i(LOG_TAG, "currentBetsQueryController is started startSingle" + startCount);
		}
	}

	public synchronized void stop() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
		// The details queries are stopped only inside this branch, so calling stop while the main
		// query is already STOPPED leaves any running details queries untouched.
		if (queryController.getStatus() != SyncStatus.STOPPED) {
			queryController.stop();
			Logger.i(LOG_TAG,"currentBetsQueryController is stopped ");
			stopStakeDetailsQueries();
		}		
	}

	/**
	 * Stops every wrapper but keeps it in the map, so the map size still counts them until the
	 * next round clears it.
	 */
	private void stopStakeDetailsQueries() {		
      for (Entry<Integer,  AdvancedContinuousQueryController> detailsCq : stakeDetailsQueries.entrySet()){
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
			this.listener.onSyncStatusChanged("currentBets", continuousQuery, syncStatus);
	}

	/**
	 * A sync retry is passed to the listener as a timeout of the currentBets query.
	 */
	@Override
	public void onSyncRetry() {
		if (listener != null) {
			listener.continuousQueryDidTimeOut("currentBets");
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
		// A null cursor is ignored; an empty cursor clears the previous bets, if any.
		if (cursor != null && cursor.getCount() > 0) {
			this.bets = BetCursorMapper.mapBets(cursor);

			// With multiples the listener is not told here; e.g. 2 multiple bets start 2 queries,
			// and the second distinct answer triggers onDataChanged.
			if (hasMultipleBets()) {
				startStakeDetailsQueries();
			} else if (this.listener != null) {
					this.listener.onDataChanged("currentBets",cursor);
			}
		} else if (cursor != null && !this.bets.isEmpty()) {
			// A fresh map makes getBets return null and keeps a second empty cursor from notifying
			// again, since bets is then empty.
			this.bets = new LinkedHashMap<Integer, BetBean>();
			stopStakeDetailsQueries();
			if (this.listener != null) {
				this.listener.onDataChanged("currentBets", cursor);
			}
		}
	}
	
	/**
	 * Only the last bet in iteration order decides, e.g. for bets A, B, C only C's flag counts;
	 * the one caller runs right after a non-empty cursor was mapped.
	 */
	private boolean hasMultipleBets() {
		List<BetBean> betsList = new ArrayList<BetBean>(bets.values());
		return (betsList.get(betsList.size() - 1)).isContainsMultiple();
	}
	
	/**
	 * Shares the monitor with start and stop. Earlier details queries are stopped first. A new
	 * set of controllers replaces the earlier entries.
	 */
	private synchronized void startStakeDetailsQueries() {
		multipleStartCount = 0;
		responseCount = 0;

		stopStakeDetailsQueries();
		stakeDetailsQueries.clear();
		// Only bets flagged as multiple get a details query, keyed by stake id; updateBetDetails
		// later looks the bet up in bets by that same id.
		for (Entry<Integer, BetBean> e: bets.entrySet()) {
			if(e.getValue().isMultiple()){
				Integer betId = e.getValue().getStakeId();
				Query detailsQuery = MyAccountQueries.getBetDetailsQuery(betId);
				ContinuousQueryController detailsCq = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(detailsQuery);

				AdvancedContinuousQueryController  stakeDetailsQuery = new AdvancedContinuousQueryController(detailsCq);
				stakeDetailsQuery.addListener(new StakeDetailsListener(betId));

				stakeDetailsQuery.start();
				++multipleStartCount;
				stakeDetailsQueries.put(betId, stakeDetailsQuery);
			}
		}
		
		Log.i(LOG_TAG, "CurrentBetsCqManager is dataChanged CQstartMultiple "+ this.multipleStartCount);
	}	

	/**
	 * Expects bets to hold betId; the bet is given the mapped stake details and put back under the
	 * same key.
	 */
	private void updateBetDetails(int betId, Cursor bidsCursor) {
		final BetBean bet = bets.get(betId);

		bet.setStakeDetails(BetCursorMapper.mapStakeDetails(bidsCursor));
		bets.put(betId, bet);
	}
	
	/**
	 * Returns a fresh list copy, or null rather than an empty list when there are no bets.
	 */
	public List<BetBean> getBets() {
		return (bets.size() > 0) ? new ArrayList<BetBean>(bets.values())
				: null;
	}
	
	public class StakeDetailsListener extends NoDataSyncCallback{
		
		private final int betId;		
		/**
		 * Set on the first non-empty answer so later updates from the same query do not raise
		 * responseCount again.
		 */
		private boolean answered;
		
		public StakeDetailsListener(int betId) {
			this.betId =  betId;			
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

		/**
		 * Notifies once the number of queries with a non-empty response equals the map size, for example 3
		 * entries and 3 responses. Repeat answers from one query count once. It passes this details
		 * cursor, not the bets cursor.
		 */
		@Override
		public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
			if (cursor != null && cursor.getCount() > 0){
				if (!answered) {
					answered = true;
					responseCount++;
				}
				updateBetDetails(this.betId, cursor);
				AdvancedContinuousQueryController stakeDetailsQueryController = stakeDetailsQueries.get(betId);
				stakeDetailsQueryController.setQueryData(cursor);
				stakeDetailsQueries.put(betId, stakeDetailsQueryController);					
				Log.i(LOG_TAG, "CurrentBetsCqManager is dataChanged CQstartMultiple "	+ multipleStartCount+ " and CQrespMultiple "+ responseCount + " stakeDetailsCQ map size is "+ stakeDetailsQueries.size());
				// notify once every stake details query has answered
				if (listener != null && stakeDetailsQueries.size() == responseCount) {
					
					CurrentBetsQueryManager.this.listener.onDataChanged("currentBets", cursor);
				}
			}
		}
		
		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController continuousQuery, SyncStatus syncStatus) {
			super.continuousQuerySyncStatusChanged(continuousQuery, syncStatus);
			
		}
		
		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer exceptionContainer) {
			
		}
	}

}
