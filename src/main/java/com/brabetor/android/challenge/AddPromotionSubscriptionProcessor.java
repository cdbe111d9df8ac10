/*
 * Sends an addUserPromotionSubscription request for a challenge id over the shared client channel
 * and turns each outcome into one call on a single registered listener. A caller gets the
 * process-wide instance, sets a listener, then calls subscribe. The same instance is passed as the
 * request callback, so success, failure and timeout all come back to it. Success reports true with
 * the server message, failure reports false with a built message and the error code, and timeout
 * reports false with code -1. If no listener is set when a result arrives, the result is only
 * logged.
 */
package com.brabetor.android.challenge;

import com.brabetor.android.challenge.model.AddUserPromotionSubscriptionRequestContent;
import com.brabetor.android.challenge.model.AddUserPromotionSubscriptionResponseContent;
import com.brabetor.android.application.MotwinFacade;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

public class AddPromotionSubscriptionProcessor implements Request.Callback<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent> {

	/**
	 * Receives one outcome per subscribe call; serverError is 0 on success, the request error code
	 * on failure and -1 on timeout.
	 */
	public interface SubscriptionListener {

		void onUserPromotionSubscriptionResponse(boolean hasSucceeded, String toastMessage, int serverError);

	}

	/**
	 * Lazily created shared instance, filled by the first getInstance call.
	 */
	public static AddPromotionSubscriptionProcessor instance;
	/**
	 * Only one listener is held; setListener replaces any previous one.
	 */
	private SubscriptionListener listener;

	public static AddPromotionSubscriptionProcessor getInstance() {

		if (instance == null) {
			instance = new AddPromotionSubscriptionProcessor();
		}

		return instance;
	}

	public void setListener(SubscriptionListener aListener) {

		Preconditions.checkNotNull(aListener, "cannot register a Null AddUserPromotionSubscriptionListener");
		listener = aListener;
	}

	public void clearListener() {
		// After clearing, results that still arrive are logged but delivered to no one.
		listener = null;
	}

	public void subscribe(Integer challengeId) {


		// A null id fails fast with NullPointerException before any request is built.
		Preconditions.checkNotNull(challengeId, "ChallangeId cannot be null");
		AddUserPromotionSubscriptionRequestContent content = new AddUserPromotionSubscriptionRequestContent();
		content.setPromotionContentId(challengeId);
		Request<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent> request = new RequestImpl<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent>("addUserPromotionSubscription", content);
		// Passing this as the callback routes the reply to the three methods below; 5000L is the
		// timeout value handed to the channel, after which requestDidTimeout is expected.
		MotwinFacade.getClientChannel().sendRequest(request, this, 5000L);

	}

	@Override
	public void requestDidSucceed(
			Request<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent> aRequest) {

		Logger.i("AddUserPromotionSubscriptionRequestProcessor : requestDidSucceed");

		// the response status is not read; success is always reported with code 0
		int status = 0;
		// The response content is read without a null check; its message becomes the toast text
		// passed to the listener.
		String msg = aRequest.getResponseContent().getMessage();
		Logger.i("AddUserPromotionSubscriptionRequestProcessor", "msg : %s", msg);

		if (listener != null) {
			// With status fixed at 0, only the first case runs, so the listener gets (true, msg,
			// 0).
			switch (status) {
			case 0:
				listener.onUserPromotionSubscriptionResponse(true, msg, 0);
				break;
			case -1:
				listener.onUserPromotionSubscriptionResponse(true, msg, -1);
				break;
			case -2:
				listener.onUserPromotionSubscriptionResponse(true, msg, -2);
				break;
			case -3:
				listener.onUserPromotionSubscriptionResponse(true, msg, -3);
				break;
			case -4:
				listener.onUserPromotionSubscriptionResponse(true, msg, -3);
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void requestDidFailWithError(
			Request<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent> aRequest,
			RequestError anError) {

		Logger.i("AddUserPromotionSubscriptionRequestProcessor : requestDidFailWithError for challengeId %s -> %s", aRequest
				.getContent().getPromotionContentId(), anError.getCode());

		// Example: an error whose message is "x" yields "Request did fail with Error  : x"; with a
		// null message the base text is sent unchanged.
		String requestDidFailWithError = "Request did fail with Error ";
		if (anError.getMessage() != null) {
			requestDidFailWithError = String.format("%s : %s", requestDidFailWithError, anError.getMessage());
		}

		if (listener != null) {
			listener.onUserPromotionSubscriptionResponse(false, requestDidFailWithError, anError.getCode());
		}

	}

	@Override
	public void requestDidTimeout(
			Request<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent> aRequest) {

		Logger.i("AddUserPromotionSubscriptionRequestProcessor : requestDidTimeout");

		// A timeout reuses code -1 with a fixed message.
		if (listener != null)
			listener.onUserPromotionSubscriptionResponse(false, "Request Did Timeout Error", -1);

	}

}
