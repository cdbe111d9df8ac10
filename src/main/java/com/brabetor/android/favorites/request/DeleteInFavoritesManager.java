/*
 * Builds delete-from-favorites requests for either an event or a contestant, sends them over the
 * client channel, and reports each outcome to registered listeners. Both public delete methods
 * fill a request content with the user id, the is-event flag, the target ids and the current
 * locale id, then hand it to sendDeleteRequest. sendDeleteRequest names the operation
 * "deleteInFavorites" and registers this object as the callback. The three callback methods read
 * the original content back from the request and notify every listener, passing true on success
 * and false on error or timeout. All callers share one lazily created instance and therefore one
 * listener list.
 */
package com.brabetor.android.favorites.request;

import android.util.Log;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.favorites.model.DeleteInFavoritesRequestContent;
import com.brabetor.android.favorites.model.DeleteInFavoritesResponseContent;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

import java.util.ArrayList;
import java.util.List;

public class DeleteInFavoritesManager implements Request.Callback<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> {
	
	public interface DeleteFavoriteListener {
		
		void onDeleteFavoritRequestResponse(boolean response,Boolean isEvent,Integer externalContextId,Integer contestantTypeId);
	}

	/**
	 * Listeners in registration order; addListener keeps duplicates out, so each listener is told
	 * once per response.
	 */
	private final List<DeleteFavoriteListener> listeners;
	private static final String TAG= DeleteInFavoritesManager.class.getSimpleName();

	public static  DeleteInFavoritesManager instance;


	private DeleteInFavoritesManager(){
		listeners = new ArrayList<DeleteFavoriteListener>();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so a
	 * listener registered anywhere hears the responses to requests sent from anywhere.
	 */
	public static  DeleteInFavoritesManager getInstance(){

		if(instance==null){
			instance = new	DeleteInFavoritesManager();
		}
		return   instance;
	}

	/**
	 * Only the event id is set as the target; the locale id is read from the global i18n settings
	 * when the call is made.
	 */
	public void deleteEventFavorite(Integer userId,Boolean isEvent,Integer eventId){
		DeleteInFavoritesRequestContent request = new DeleteInFavoritesRequestContent();
		
		request.setUserId(userId);
		request.setIsAEvent(isEvent);
		request.setEventId(eventId);
		request.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
		

		sendDeleteRequest(request);
	}	
	
	/**
	 * The contestant type parameter is stored as the contestant type id, which comes back to
	 * listeners as their last argument.
	 */
	public void deleteContestantFavorite(Integer userId,Integer contestantExternalId,Integer contestantType,Boolean isEvent){
		DeleteInFavoritesRequestContent request = new DeleteInFavoritesRequestContent();
		
		request.setUserId(userId);
		request.setContestantExternalId(contestantExternalId);
		request.setIsAEvent(isEvent);
		request.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
		request.setContestantTypeId(contestantType);
		
		sendDeleteRequest(request);
	}
		
	
	/**
	 * The 5000L argument is the timeout handed to the channel; passing this manager as the
	 * callback routes the result to one of the three methods below.
	 */
	private void sendDeleteRequest(DeleteInFavoritesRequestContent content){

		RequestImpl<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> request = new RequestImpl<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent>("deleteInFavorites", content);
		MotwinFacade.getClientChannel().sendRequest(request, this, 5000L);
	}
	
	/**
	 * add the listener to the list
	 * @param deleteFavoriteRequestListener the listener to add to the list
	 */
	public void addListener(DeleteFavoriteListener deleteFavoriteRequestListener) {
		// Null throws NullPointerException with this message; a listener already present is not
		// added a second time.
		Preconditions.checkNotNull(deleteFavoriteRequestListener, "cannot register a Null DeleteInFavoritRequestListener");
		if (!listeners.contains(deleteFavoriteRequestListener)) {
			listeners.add(deleteFavoriteRequestListener);
		}
	}

	/**
	 * remove the listener from the list
	 * @param deleteFavoriteRequestListener the listener to remove from the list
	 */
	public void removeListener(DeleteFavoriteListener deleteFavoriteRequestListener) {
		// Unlike addListener's counterpart in the add manager, removal here throws
		// NullPointerException on null, with the same registration message; an unregistered
		// listener is simply ignored.
		Preconditions.checkNotNull(deleteFavoriteRequestListener, "cannot register a Null DeleteInFavoritRequestListener");
		if (listeners.contains(deleteFavoriteRequestListener)) {
			listeners.remove(deleteFavoriteRequestListener);
		}
	}


	@Override
	public void requestDidSucceed(Request<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> request) {
		Log.i(TAG," RequestResponseDeleteInFavorite :   requestDidSucceed ");
		DeleteInFavoritesRequestContent requestContent= request.getContent();

		// Iterates the live list, so a listener must not add or remove listeners from inside this
		// callback, or the ArrayList iterator throws ConcurrentModificationException.
		for(DeleteFavoriteListener listener : listeners){
			// The event id is not forwarded, so listeners can match the response only by the
			// is-event flag and the contestant external and type ids.
			listener.onDeleteFavoritRequestResponse(true,requestContent.getIsAEvent(),requestContent.getContestantExternalId(),requestContent.getContestantTypeId());

		}
	}

	@Override
	public void requestDidFailWithError(Request<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> request, RequestError error) {
		Log.i(TAG," RequestResponseDeleteInFavorite  :  requestDidFailWithError ");
		DeleteInFavoritesRequestContent requestContent= request.getContent();

		// An error is reported as false just like a timeout, and the RequestError is not passed
		// on, so listeners cannot tell the two cases apart.
		for(DeleteFavoriteListener listener : listeners){
			listener.onDeleteFavoritRequestResponse(false,requestContent.getIsAEvent(),requestContent.getContestantExternalId(),requestContent.getContestantTypeId());

		}
	}

	@Override
	public void requestDidTimeout(Request<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> request) {
		DeleteInFavoritesRequestContent requestContent= request.getContent();
		Log.i(TAG," RequestResponseDeleteInFavorite: requestDidTimeout ");

		// Timeout reports false with the same arguments as the error path.
		for(DeleteFavoriteListener listener : listeners){
			listener.onDeleteFavoritRequestResponse(false,requestContent.getIsAEvent(),requestContent.getContestantExternalId(),requestContent.getContestantTypeId());

		}
	}
}
