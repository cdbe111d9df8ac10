/*
 * Feeds the listener with live bets under "liveBets": non-empty cursors are mapped into the shared
 * bets map, and when the last bet contains multiples the update waits until every stake details
 * query of the round has answered. An empty cursor after earlier bets clears them and stops the
 * details queries, and a no-data timeout reports a null cursor. Call start to begin; stop halts
 * the details queries whether or not the main query was running.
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
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryController.SyncStatus;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * LiveBetsQueryManager
 *
 * Runs the live bets query and, when the bets contain multiples, one stake
 * details query per multiple bet.
 */
public class LiveBetsQueryManager extends NoDataSyncCallback{

	private static final String LOG_TAG = LiveBetsQueryManager.class.getSimpleName();
	/**
	 * startCount becomes 1 on each real start, and responseCount counts non-empty main cursors
	 * since then; both only feed log lines.
	 */
	private int startCount;
	/**
	 * Distinct details queries with a non-empty answer this round; StakeDetailsListener compares
	 * it with the map size.
	 */
	private int multipleResponseCount;
	private int responseCount;
	private BetsCallback listener;
	private Map<Integer, BetBean> bets = new LinkedHashMap<Integer, BetBean>();
	private int multipleStartCount;
	/**
	 * Wrappers keyed by stake id; stop leaves them in place, and only startStakeDetailsQueries
	 * clears the map.
	 */
	private final Map<Integer, AdvancedContinuousQueryController> stakeDetailsQueries = new LinkedHashMap<Integer, AdvancedContinuousQueryController>();
	private final ContinuousQueryController queryController;

	public LiveBetsQueryManager() {
		 Query query = MyAccountQueries.getLiveBetsQuery();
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
		// A running query is not restarted, and its counters are not reset.
		if (queryController.getStatus() == SyncStatus.STOPPED) {
			startCount = 0;
			responseCount = 0;
			queryController.start();
			++startCount;
			Log.i("liveBetsQueryController", "liveBetsQueryController is started startSingle "+ startCount);
		}
	}

	public synchronized void stop() {
		checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
		if (queryController.getStatus() != SyncStatus.STOPPED) {
			queryController.stop();
		}		
		// Runs whether or not the main query was running, so details queries are stopped even
		// after the main one has stopped.
		stopStakeDetailsQueries();
	}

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
			this.listener.onSyncStatusChanged("liveBets", continuousQuery, syncStatus);
	}
	
	/**
	 * Retries are reported as a timeout of liveBets.
	 */
	@Override
	public void onSyncRetry() {
		if (listener != null) {
		   listener.continuousQueryDidTimeOut("liveBets");
		}
	}

	@Override
	public void onNoDataTimeout() {
		// A no-data timeout is passed on as onDataChanged with a null cursor, so listeners must
		// accept null; bets are left as they were.
		if (listener != null)
		    listener.onDataChanged("liveBets", null);
        	
	}

	@Override
	public void onNoData() {

	}

	@Override
	public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
		// A null cursor is ignored; an empty cursor clears the previous bets, if any.
		if (cursor != null && cursor.getCount() > 0) {
			this.bets = BetCursorMapper.mapBets(cursor);
			++responseCount;	
			// When the last bet has multiples, the details listeners tell the listener later; e.g.
			// 4 multiple bets start 4 queries, and the fourth distinct answer notifies.
			boolean multipleBet = hasMultipleBets();
			Log.i(LOG_TAG, "LiveBetsCqManager CQstartSingle "+ startCount+ "  and CQrespSinle " + responseCount +"containsMultipleBet is  " + multipleBet);
			if (multipleBet) {
				startStakeDetailsQueries();
			} else if (this.listener != null) {
				this.listener.onDataChanged("liveBets", cursor);
			}
		} else if (cursor != null && !this.bets.isEmpty()) {
			// Resetting bets makes getBets return null and stops a further empty cursor from
			// notifying again.
			this.bets = new LinkedHashMap<Integer, BetBean>();
			stopStakeDetailsQueries();
			if (this.listener != null) {
				this.listener.onDataChanged("liveBets", cursor);
			}
		}
	}
	
	/**
	 * Only the last bet in iteration order decides; the one caller runs right after a non-empty
	 * cursor was mapped.
	 */
	private boolean hasMultipleBets() {
		List<BetBean> betsList = new ArrayList<BetBean>(bets.values());

		return (betsList.get(betsList.size() - 1)).isContainsMultiple();
	}
    
	/**
	 * Shares the monitor with start and stop. The previous details queries are stopped and removed
	 * before the new set starts.
	 */
	private synchronized void startStakeDetailsQueries() {
		multipleStartCount = 0;
		multipleResponseCount = 0;
		
		stopStakeDetailsQueries();
		stakeDetailsQueries.clear();
		for (Entry<Integer, BetBean> e: bets.entrySet()) {
			// Only multiple bets get a details query; updateBetDetails reads bets by the same
			// stake id.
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
		Log.i("LIVEBetsCqManager", "LIVEBetsCqManager is dataChanged CQstartMultiple "+ multipleStartCount );
	}
	
	
	/**
	 * Expects betId in bets; replaces that bet's stake details from the cursor and writes it back
	 * under the same key.
	 */
	private void updateBetDetails(int betId, Cursor bidsCursor) {
		final BetBean bet = bets.get(betId);

		bet.setStakeDetails(BetCursorMapper.mapStakeDetails(bidsCursor));
		bets.put(betId, bet);
	}
	
	/**
	 * A new list copy, or null instead of an empty list.
	 */
	public List<BetBean> getBets() {																	   
		return (bets.size() > 0) ? new ArrayList<BetBean>(bets.values()): null;
	}
	
	/**
	 * Inner class sharing the outer bets, counter, map and listener; one instance is registered
	 * per details query.
	 */
	public class StakeDetailsListener extends NoDataSyncCallback{
		
		private final int betId;		
		/**
		 * Flips on the first non-empty answer, so one query adds at most 1 to
		 * multipleResponseCount.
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

		@Override
		public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
			// Notifies when the count of queries with a non-empty answer equals the map size, for
			// example 4 and 4. Repeats from one query count once. The details cursor, not the bets
			// cursor, is passed on.
			if (cursor != null && cursor.getCount() > 0){
				if (!answered) {
					answered = true;
					++multipleResponseCount;
				}
				updateBetDetails(this.betId, cursor);
				// Keeps the latest details cursor on the wrapper; the put reuses the key, so the
				// map size stays the same.
				AdvancedContinuousQueryController stakeDetailsQueryController = stakeDetailsQueries.get(betId);
				stakeDetailsQueryController.setQueryData(cursor);
				stakeDetailsQueries.put(betId, stakeDetailsQueryController);					
				Log.i("TAG", "LiveBetsCqManager is dataChanged CQstartMultiple "+ multipleStartCount+ " and CQrespMultiple "+ multipleResponseCount + "stakeDetailsCQ map size is "  + stakeDetailsQueries.size()    + "callback is "+listener);
				// notify once every stake details query has answered
				if (listener != null && stakeDetailsQueries.size() == multipleResponseCount){					
					LiveBetsQueryManager.this.listener.onDataChanged("liveBets", cursor);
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
