/*
 * Base for the two query singletons. It keeps one reference-counted continuous query and one
 * MarketDataListener per match id. Callers add a query once, then pair startQuery and stopQuery
 * calls. The query starts on the first start and is stopped and forgotten when the last stop
 * balances them; after that, addQuery must run again before startQuery has any effect.
 */
package com.brabetor.android.screen.markets.prelive.cq.service;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.markets.MarketDataListener;
import com.brabetor.android.screen.markets.cursors.MarketQueries;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import java.util.LinkedHashMap;
import java.util.Map;

abstract public class PreliveCqService {

	/**
	 * Keyed by match id only, so a match holds at most one query whatever its type.
	 */
	protected Map<Integer, CqRefCounter> queries = new LinkedHashMap<Integer, CqRefCounter>();	

	protected Map<Integer, MarketDataListener> listeners = new LinkedHashMap<Integer, MarketDataListener>();

	public Map<Integer, MarketDataListener> getListeners() {
		return listeners;
	}

	public synchronized void addQuery(int aCqType, Integer aPreliveMatchId) {
		// make sure this cq hasn't already been added
		if (!queries.containsKey(aPreliveMatchId)) {
			
			// Type 0 builds the categories query and any other type the selections query. A repeat
			// call for a known match id only logs, even when the type differs.
			Query query = aCqType == 0 ?
					MarketQueries.categoriesQuery(aPreliveMatchId) :
					MarketQueries.selectionsQuery(aPreliveMatchId);
	        
	        ContinuousQueryController queryController = MotwinFacade.getContinuousQueryFactory().newContinuousQueryController(query);
	        
	        CqRefCounter refCounter = new CqRefCounter(queryController);
	        // The listener uses the same type to choose which singleton's listener map it
	        // notifies.
	        refCounter.addListener(new PreliveCqListener(aCqType, aPreliveMatchId));
	        
	        queries.put(aPreliveMatchId, refCounter);
            Logger.i("PreliveAllMatchMarketCqService", "addCQ  %s", queries.size());
		} else {
			Logger.i("PreliveMachMarketCqService","FragState: already contain matchId %s",aPreliveMatchId);
		}
	}

	public void startQuery(Integer aPreliveMatchId) {
		Preconditions.checkNotNull(aPreliveMatchId, " MatchId cannot be null");
		// Unknown match ids are ignored, so calling startQuery before addQuery does nothing.
		if (queries.containsKey(aPreliveMatchId)) {
			CqRefCounter lCounter = queries.get(aPreliveMatchId);
			lCounter.acquire();
            Logger.i("PreliveAllMatchMarketCqService", "PreliveAllMatchMarketCqService start ContiniousQueryController %s",queries.get(aPreliveMatchId));
		}

	}

	public void stopQuery(Integer aPreliveMatchId) {
		Preconditions.checkNotNull(aPreliveMatchId, "aPreliveMatchId cannot be null at this stage");
		if (queries.containsKey(aPreliveMatchId)) {
	        CqRefCounter lCounter = queries.get(aPreliveMatchId);
	        boolean released = lCounter.release();
	        // The entry is removed only when the count hits zero, so another holder can keep using
	        // the running query.
	        if (released) {
	        	queries.remove(aPreliveMatchId);
	        }
            Logger.i("PreliveAllMatchMarketCqService", "PreliveAllMatchMarketCqService getContiniousQueryController (not null) %s",""); 
		}

	}

	public void addListener(Integer aPreliveMatchId, MarketDataListener lMarketListener) {
		// The first listener for a match id wins. Later ones are ignored until removeListener
		// clears that id.
		if (!listeners.containsKey(aPreliveMatchId)) {
			listeners.put(aPreliveMatchId, lMarketListener);
			Logger.i("PreliveMachMarketCqService","FragState: addListener %s",aPreliveMatchId);
		}
	}

	public void removeListener(Integer aPreliveMatchId, MarketDataListener lMarketListener) {
		if (listeners.containsKey(aPreliveMatchId)) {
			listeners.remove(aPreliveMatchId);
		}

	}

}
