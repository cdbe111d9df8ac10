/*
 * Builds add-or-remove alert requests and sends them over the client channel through one lazily
 * created shared instance, which also acts as the callback for every request. addOrRemoveAlert
 * fills the request from its arguments plus the current locale id and hands it to sendRequest.
 * Successes are only logged. Failures and timeouts are logged and forwarded to whichever single
 * FailureCallback is registered at that moment.
 */
package com.brabetor.android.alerts.request;

import com.brabetor.android.alerts.model.AddOrRemoveMobileAlertsRequestContent;
import com.brabetor.android.alerts.model.AddOrRemoveMobileAlertsResponseContent;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

public class MobileAlertsManager implements
		Request.Callback<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> {

	private static final String TAG = MobileAlertsManager.class.getSimpleName();
	/**
	 * Created on the first getInstance call and reused after that; the field is public and
	 * non-final.
	 */
	public static MobileAlertsManager instance;
	/**
	 * Holds one listener at a time, shared by all requests in flight. A failure reaches whoever is
	 * registered when it arrives, not necessarily the caller that sent that request.
	 */
	private FailureCallback callback;



	public static MobileAlertsManager getInstance() {
		if (instance == null) {
			instance = new MobileAlertsManager();
		}
		return instance;
	}


	private void sendRequest(final AddOrRemoveMobileAlertsRequestContent addOrRemoveMobileAlertsRequestContent) {

		RequestImpl<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> request = new RequestImpl<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent>(
				"addOrRemoveMobileAlerts", addOrRemoveMobileAlertsRequestContent);
		Logger.i(TAG, "addOrRemoveMobileAlerts %s ", addOrRemoveMobileAlertsRequestContent.toString());


		// Passing this manager as the callback routes each outcome to requestDidSucceed,
		// requestDidFailWithError or requestDidTimeout below.
		MotwinFacade.getClientChannel().sendRequest(request, this, 30000L);
	}



	@Override
	public void requestDidSucceed(final Request<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> request) {
		Logger.i(TAG, "addOrRemoveMobileAlerts requestDidSucceed ");
	}

	@Override
	public void requestDidFailWithError(final Request<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> request, final RequestError error) {
		Logger.i(TAG, "addOrRemoveMobileAlerts requestDidFailWithError : %s code : %s", error.getMessage(), error.getCode());

		// Needed because the callback starts out null and clearCallback resets it to null.
		if (callback != null) {
			callback.onRequestFailOrTimeOut();
		}
	}

	@Override
	public void requestDidTimeout(final Request<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> request) {
		Logger.i(TAG, "addOrRemoveMobileAlerts requestDidTimeout");
		if (callback != null) {
			callback.onRequestFailOrTimeOut();
		}
	}
	public void clearCallback() {
		callback = null;
	}

	/**
	 * Setting a new callback replaces any earlier one rather than adding to it.
	 */
	public void setCallback(final FailureCallback callback) {
		this.callback = callback;
	}

	public void addOrRemoveAlert(final boolean add,final Integer userId,final Integer alertTypeId,final Integer contestantTypeId,final Integer externalId) {
		AddOrRemoveMobileAlertsRequestContent addOrRemoveMobileAlertsRequestContent = new AddOrRemoveMobileAlertsRequestContent();
		addOrRemoveMobileAlertsRequestContent.setUserId(userId);
		addOrRemoveMobileAlertsRequestContent.setAlertTypeId(alertTypeId);
		addOrRemoveMobileAlertsRequestContent.setContestantTypeId(contestantTypeId);
		addOrRemoveMobileAlertsRequestContent.setExternalId(externalId);
		// For example, a toggle switched off sends type TYPE_REMOVE (1), and switched on sends
		// TYPE_ADD (0).
		if (add) {
			addOrRemoveMobileAlertsRequestContent.setType(AddOrRemoveMobileAlertsRequestContent.TYPE_ADD);
		} else {
			addOrRemoveMobileAlertsRequestContent.setType(AddOrRemoveMobileAlertsRequestContent.TYPE_REMOVE);
		}
		// The locale id is read at call time, so each request carries the locale in effect when it
		// was sent.
		addOrRemoveMobileAlertsRequestContent.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
		sendRequest(addOrRemoveMobileAlertsRequestContent);
	}


	/**
	 * Callback triggered in case of failure of request or in case of timeout
	 */
	public interface FailureCallback {

		/**
		 * Failure request or timout callback
		 */
		public void onRequestFailOrTimeOut();

	}
}
