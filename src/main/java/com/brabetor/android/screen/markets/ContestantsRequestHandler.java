/*
 * Fetches the contestant list for a match over the client channel and hands the result to
 * registered listeners. requestContestants builds the request and passes this handler as its
 * callback, so the reply comes back through requestDidSucceed, requestDidFailWithError or
 * requestDidTimeout. On success the raw field maps become ContestantMatch objects, reduced to one
 * per contestant number, stored in contestants and given to every listener in registration order.
 * Failures and timeouts are only logged, so listeners hear nothing and the last stored list stays.
 */
package com.brabetor.android.screen.markets;

import android.util.Log;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.favorites.model.ContestantMatch;
import com.brabetor.android.favorites.model.GetContestantsRequestContent;
import com.brabetor.android.favorites.model.GetContestantsResponseContent;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContestantsRequestHandler implements Request.Callback<GetContestantsRequestContent, GetContestantsResponseContent> {
    
    private final static String TAG = ContestantsRequestHandler.class.getSimpleName();
    
    /**
     * Last list built from a successful response; null until the first success, and replaced, not
     * merged, by each later one.
     */
    private List<ContestantMatch> contestants;
    /**
     * Registered listeners in registration order; addListener keeps duplicates out.
     */
    private final List<ContestantsChangeListener> listeners = new ArrayList<ContestantsChangeListener>();
    
    public ContestantsRequestHandler() {
    }
    
    
    public void requestContestants(Integer matchId, Integer localeId) {
    	// When the app version is IT nothing is sent, so no callback fires and listeners are not
    	// notified for this call.
    	if(GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
    		 final GetContestantsRequestContent requestContent = new GetContestantsRequestContent();
    	        requestContent.setMatchId(matchId);
    	        requestContent.setLocaleId(localeId);
    	        
    	        Request<GetContestantsRequestContent, GetContestantsResponseContent> request = new RequestImpl<GetContestantsRequestContent, GetContestantsResponseContent>(
    	                "getContestants", requestContent);
    	        
    	        MotwinFacade.getClientChannel().sendRequest(request, this, 50000L);
            
    	}
        }
   
        
    
    
    public void addListener(ContestantsChangeListener listener) {
        Preconditions.checkNotNull(listener, "cannot register a Null AddInFavoritRequestListener");
        // Registering the same listener twice has no effect, so it is notified once per response;
        // a null listener makes checkNotNull throw NullPointerException.
        if (!this.listeners.contains(listener)) {
            listeners.add(listener);
        }
        Logger.i("matchMarketsRequestListeners", "matchMarketsRequestListeners size is %s", listeners.size());
        
    }
    
    
    public void removeListener(ContestantsChangeListener requestListener) {
        Preconditions.checkNotNull(requestListener, "cannot register a Null AddInFavoritRequestListener");
        // Removing a listener that was never added is ignored; a null argument still throws.
        if(this.listeners.contains(requestListener)) {
            listeners.remove(requestListener);
        }
    }
    
    
    
    /* (non-Javadoc)
     * @see com.motwin.android.network.request.Request.Callback#requestDidSucceed(com.motwin.android.network.request.Request)
     */
    @Override
    public void requestDidSucceed(Request<GetContestantsRequestContent, GetContestantsResponseContent> request) {
        
        
        final GetContestantsResponseContent responseContent = request.getResponseContent();
        Log.i(TAG,
                "markets : Request did Suceeded : with  " + responseContent );
        // A null response or a null contestant list is ignored: contestants keeps its previous
        // value and no listener is called. An empty list still notifies every listener, with an
        // empty result.
        if (responseContent != null && responseContent.getContestants() != null) {
        	this.contestants = toContestantMatches(responseContent);
        	
        	 Log.i(TAG,
                     "markets : Request did Suceeded : with  " + responseContent.toString() + "size : " + responseContent.getContestants().size() );

             // Every listener receives the same list instance, so a change one listener makes to
             // it is seen by the others.
             for (ContestantsChangeListener listener : listeners) {
                 listener.onDataChanged(this.contestants);
             }
			
		}
       
      
       
    }
    
    
    
    
    /* (non-Javadoc)
     * @see com.motwin.android.network.request.Request.Callback#requestDidFailWithError(com.motwin.android.network.request.Request, com.motwin.android.network.request.RequestError)
     */
    @Override
    public void requestDidFailWithError(Request<GetContestantsRequestContent, GetContestantsResponseContent> request, RequestError e) {
     
        Log.i(TAG,
                "markets : requestDidFailWithError :  ");
        
        
    }
    
    
    
    
    /* (non-Javadoc)
     * @see com.motwin.android.network.request.Request.Callback#requestDidTimeout(com.motwin.android.network.request.Request)
     */
    @Override
    public void requestDidTimeout(Request<GetContestantsRequestContent, GetContestantsResponseContent> request) {
        
        Log.i(TAG,
                "markets : requestDidFailWithError :  ");
    }



	// keeps one match per contestant number, in response order
	private List<ContestantMatch> toContestantMatches(
			GetContestantsResponseContent responseContent) {
		final List<ContestantMatch> contestants = new ArrayList<ContestantMatch>();
		final List<Map<String, Object>> responseData = responseContent.getContestants();
		// LinkedHashMap keeps the position where a number first appears, but put overwrites its
		// value, so the last match with that number wins. Example: numbers 1 (A), 2 (B), 1 (C)
		// give [C, B]. Matches with a null number collapse into one entry, since the map accepts a
		// null key.
		final Map<Integer, ContestantMatch> matches = new LinkedHashMap<Integer, ContestantMatch>();
		
		for(final Map<String, Object> asFields : responseData) {
			final ContestantMatch match = toContestantMatch(asFields);
			matches.put(match.getContestantNum(), match);
		}
		// The values are copied into a new ArrayList, so the returned list does not depend on the
		// map.
		return new ArrayList<ContestantMatch>(matches.values());
	}

	private ContestantMatch toContestantMatch(Map<String, Object> asFields) {
		final ContestantMatch match = new ContestantMatch();
		// Each field is cast, not converted: a missing key yields null, and a value of another
		// type, such as a Long where Integer is expected, throws ClassCastException out of
		// requestDidSucceed before any listener is notified.
		match.setMatchExternalId(Integer.class.cast(asFields.get("matchExternalId")));
		match.setCategTradCode(String.class.cast(asFields.get("categTradCode")));
		match.setEventId(Integer.class.cast(asFields.get("eventId")));
		match.setContestantTradId(Integer.class.cast(asFields.get("contestantTradId")));
		match.setContestantNum(Integer.class.cast(asFields.get("contestantNum")));
		match.setEventTradId(Integer.class.cast(asFields.get("eventTradId")));
		match.setExternalId(Integer.class.cast(asFields.get("externalId")));
		match.setContestantTypeId(Integer.class.cast(asFields.get("contestantTypeId")));
		match.setContestantLabel(String.class.cast(asFields.get("contestantLabel")));
		
		return match;
	}

    /**
     * Receives the deduplicated list after each successful response; the list is shared by all
     * listeners and replaced on the next success.
     */
    public interface ContestantsChangeListener {
       public void onDataChanged(List<ContestantMatch> matches);
    }

}
