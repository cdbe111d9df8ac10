/*
 * Builds add-to-favorites requests for either an event or a contestant, sends them over the client
 * channel, and reports each outcome to registered listeners. Both public add methods fill a
 * request content with the user id, the is-event flag, the target ids and the current locale id,
 * then hand it to sendAddRequest. sendAddRequest names the operation "addInFavorites" and
 * registers this object as the callback. The three callback methods read the original content back
 * from the request and notify every listener, passing true on success and false on error or
 * timeout. All callers share one lazily created instance and therefore one listener list.
 */
package com.brabetor.android.favorites.request;

import android.util.Log;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.favorites.model.AddInFavoritesRequestContent;
import com.brabetor.android.favorites.model.AddInFavoritesResponseContent;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

import java.util.ArrayList;
import java.util.List;

public class AddInFavoritesManager implements Request.Callback<AddInFavoritesRequestContent, AddInFavoritesResponseContent> {

	public interface AddFavoriteListener {

		void onFavoritRequestResponse(boolean response, Boolean isEvent, Integer contextExternalId, Integer contestantTypeId);
	}	

	/**
	 * Listeners in registration order; addListener keeps the list free of duplicates, so each
	 * listener is told once per response.
	 */
	private final List<AddFavoriteListener> listeners;
	private static final String TAG = AddInFavoritesManager.class.getSimpleName();

	public static  AddInFavoritesManager instance;

	
	private AddInFavoritesManager(){
		listeners = new ArrayList<AddFavoriteListener>();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards, which is
	 * what lets listeners registered in one place hear responses to requests sent from another.
	 */
	public static  AddInFavoritesManager getInstance(){
			
		if(instance == null){
			instance = new AddInFavoritesManager();
		}
		return instance;
	}
	

	/**
	 * Only the event id is set as the target; the locale id is read from the global i18n settings
	 * at the moment of the call.
	 */
	public void addEventFavorite(Integer userId,Boolean isEvent,Integer eventId){
		AddInFavoritesRequestContent inFavoritesRequestContent= new AddInFavoritesRequestContent();
		inFavoritesRequestContent.setUserId(userId);	
		inFavoritesRequestContent.setIsAEvent(isEvent);
		inFavoritesRequestContent.setEventId(eventId);
		inFavoritesRequestContent.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
		
		sendAddRequest(inFavoritesRequestContent);
	}

	public void addContestantFavorite(Integer userId,Integer contestantExternalId,Integer contestantTypeId,Boolean isEvent){
		
		AddInFavoritesRequestContent inFavoritesRequestContent= new AddInFavoritesRequestContent();
		
		inFavoritesRequestContent.setUserId(userId);
		inFavoritesRequestContent.setIsAEvent(isEvent);
		inFavoritesRequestContent.setContestantExternalId(contestantExternalId);
		inFavoritesRequestContent.setContestantTypeId(contestantTypeId);
		inFavoritesRequestContent.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
		
		sendAddRequest(inFavoritesRequestContent);
	}

	
	/**
	 * The 5000L argument is the timeout handed to the channel. Passing this manager as the
	 * callback routes the result to requestDidSucceed, requestDidFailWithError or
	 * requestDidTimeout below.
	 */
	private void sendAddRequest(AddInFavoritesRequestContent content){

		RequestImpl<AddInFavoritesRequestContent, AddInFavoritesResponseContent> request = new RequestImpl<AddInFavoritesRequestContent, AddInFavoritesResponseContent>("addInFavorites", content);
		
		MotwinFacade.getClientChannel().sendRequest(request, this, 5000L);
	}
	
	/**
	 * add the listener to the list
	 * @param requestListener the listener to add to the list
	 */
	public void addListener(AddFavoriteListener requestListener) {
		// Null throws NullPointerException with this message; a listener already in the list is
		// silently not added again.
		Preconditions.checkNotNull(requestListener, "cannot register a Null AddInFavoritRequestListener");
		if (!listeners.contains(requestListener)) {
			listeners.add(requestListener);
		}
	}

	/**
	 * remove the listener from the list
	 * @param requestListener the listener to remove from the list
	 */
	public void removeListener(AddFavoriteListener requestListener) {
		// Null and unregistered listeners are ignored rather than rejected.
		if (null != requestListener && listeners.contains(requestListener)) {
			listeners.remove(requestListener);
		}
	}
	

	@Override
	public void requestDidSucceed(Request<AddInFavoritesRequestContent, AddInFavoritesResponseContent> request) {
		AddInFavoritesRequestContent requestContent= request.getContent();
		Log.i(TAG," RequestResponseAddInFavotites :   requestDidSucceed ");
		// Iterates the live list, so a listener that adds or removes listeners from inside this
		// callback makes the ArrayList iterator throw ConcurrentModificationException.
		for(AddFavoriteListener listener : listeners){
			// The event id is not forwarded, so listeners can match the response only by the
			// is-event flag and the contestant external and type ids.
			listener.onFavoritRequestResponse(true,requestContent.getIsAEvent(),requestContent.getContestantExternalId(),requestContent.getContestantTypeId());
		}
	}

	@Override
	public void requestDidFailWithError(Request<AddInFavoritesRequestContent, AddInFavoritesResponseContent> request, RequestError error) {
		Log.i(TAG," RequestResponseAddInFavotites  :  requestDidFailWithError ");
		AddInFavoritesRequestContent requestContent= request.getContent();

		// An error is reported as false just like a timeout, and the RequestError itself is not
		// passed on, so listeners cannot tell the two cases apart.
		for(AddFavoriteListener listener : listeners){
			listener.onFavoritRequestResponse(false,requestContent.getIsAEvent(),requestContent.getContestantExternalId(),requestContent.getContestantTypeId());
		}
	}

	@Override
	public void requestDidTimeout(Request<AddInFavoritesRequestContent, AddInFavoritesResponseContent> request) {
		AddInFavoritesRequestContent requestContent= request.getContent();

		Log.i(TAG," RequestResponseAddInFavotites: requestDidTimeout ");
		// Timeout reports false with the same arguments as the error path.
		for(AddFavoriteListener listener : listeners){
			listener.onFavoritRequestResponse(false,requestContent.getIsAEvent(),requestContent.getContestantExternalId(),requestContent.getContestantTypeId());
		}

	}
}
