/*
 * Sends "updateMessageStatus" requests over a ClientChannel and turns their outcome into
 * authentication-state changes and listener calls. Both send methods build the request content,
 * save the manager's current state as the last state, push a logging-in state through
 * AuthenticationManager and then send with this object as callback. Exactly one of the three
 * callbacks later either restores the saved state (failure, timeout) or forwards the server's
 * response content (success). The activity and listener are optional shared fields that only
 * control toasts and notifications.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.authentication.model.UpdateMessageStatusRequestContent;
import com.brabetor.android.authentication.model.UpdateMessageStatusResponseContent;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code UpdateMessageStatusRequestManager} sends update message status
 * requests and handles their responses.
 */
public class UpdateMessageStatusRequestManager implements Request.Callback<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> {

	/**
	 * Log tag used by all three callbacks.
	 */
	private static final String TAG = "UpdateMessageStatusRequestManager";

	/** Activity to display toast on error **/
	private Activity mActivity;

	/** Listener for update message status changes **/
	private UpdateMessageStatusListener mListener;

	/**
	 * Can be called at any time; the callbacks read the field when they run, not when the request
	 * was sent.
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Method to launch update message condition.
	 */
	public void sendConditionUpdate(ClientChannel clientChannel, Boolean conditionValidated, Boolean contractValidated) {

		// Singleton that owns the authentication state changed below.
		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

		// Create Update condition request content
		UpdateMessageStatusRequestContent updateMessageStatusRequestContent = new UpdateMessageStatusRequestContent();
		// Both flags are boxed, so null values are sent as given.
		updateMessageStatusRequestContent.setConditionValidated(conditionValidated);
		updateMessageStatusRequestContent.setContractValidated(contractValidated);
		// Sends an empty id list rather than null, so the request always carries a list.
		updateMessageStatusRequestContent.setListId(new ArrayList<Integer>());

		/* Create update message status request */
		Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> updateMessageStatusRequest = new RequestImpl<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent>(
				"updateMessageStatus", updateMessageStatusRequestContent);

		/* Save current state before updating to logging in */
		authenticationManager.setLastState(authenticationManager.getAuthenticationState());

		/* Set connection state to "logging in" */
		AuthenticationResponseContent authenticationResponseContent = new AuthenticationResponseContent();
		// The state must be saved before this change; if the order were swapped the saved last
		// state would already be logging-in and a failed request could not restore the earlier
		// state.
		authenticationResponseContent.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_IN.code);
		authenticationManager.handleAuthenticationResponse(authenticationResponseContent, true);

		/* Send request */
		clientChannel.sendRequest(updateMessageStatusRequest, this, 60000L);

	}

	/**
	 * Method to launch update message list.
	 */
	public void sendListUpdate(ClientChannel clientChannel, Boolean conditionValidated, List<Integer> listOfMessage) {

		// Same flow as sendConditionUpdate, but the contract flag is left unset and the caller's
		// message id list is sent as given.
		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

		// Create Update list request content
		UpdateMessageStatusRequestContent updateMessageStatusRequestContent = new UpdateMessageStatusRequestContent();
		updateMessageStatusRequestContent.setConditionValidated(conditionValidated);
		updateMessageStatusRequestContent.setListId(listOfMessage);

		/* Create update message status request */
		Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> updateMessageStatusRequest = new RequestImpl<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent>(
				"updateMessageStatus", updateMessageStatusRequestContent);

		/* Save current state before updating to logging in */
		authenticationManager.setLastState(authenticationManager.getAuthenticationState());

		/* Set connection state to "logging in" */
		AuthenticationResponseContent authenticationResponseContent = new AuthenticationResponseContent();
		// Marks the user as logging in until one of the callbacks restores or replaces the state.
		authenticationResponseContent.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_IN.code);
		authenticationManager.handleAuthenticationResponse(authenticationResponseContent, true);

		/* Send request */
		clientChannel.sendRequest(updateMessageStatusRequest, this, 60000L);

	}

	/**
	 * Called by the channel when the request fails; it undoes the logging-in state set by the send
	 * methods.
	 */
	@Override
	public void requestDidFailWithError(Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> request, RequestError error) {
		Log.e(TAG, "RequestDidFailWithError: loginResponseContent = " + request.getContent() + ", error = " + error);
		if (mActivity != null) {
			// The toast uses a fixed string resource, not any text from the server.
			Toast.makeText(mActivity.getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
		}

		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
		// This is the state the send method stored just before switching to logging in.
		AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();

		/* Restore the state saved before the request */
		AuthenticationResponseContent authenticationResponse = new AuthenticationResponseContent();
		authenticationResponse.setAuthenticationState(lastState.code);
		// Restoring goes through handleAuthenticationResponse, so the same handling as a server
		// answer runs with the old state code.
		authenticationManager.handleAuthenticationResponse(authenticationResponse, true);

		if (mListener != null) {
			// -1 tells the listener that no server code was received, since it is not a code the
			// server sends here.
			mListener.onUpdateMessageStatusChange(-1);
		}
	}

	/**
	 * Called when the server answers; the response code decides whether an error toast is shown.
	 */
	@Override
	public void requestDidSucceed(Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> request) {
		Log.d(TAG, "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", loginResponseContent = " + request.getContent());

		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
		UpdateMessageStatusResponseContent updateMessageStatusResponseContent = request.getResponseContent();

		// Code 1000 takes the silent path; every other code shows the server's authentication
		// message.
		switch (request.getCodeResponse()) {

		case 1000:

			break;

		default:
			Log.d(TAG, "activation failed");
			if (mActivity != null) {
				Log.d(TAG, "mActivity != null");
				String message = updateMessageStatusResponseContent.getAuthenticationMessage();
				// The toast text comes from the response content, not from a local resource.
				Toast.makeText(mActivity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
			}
		}// END SWITCH

		// Runs for every response code, so the server's state replaces the logging-in state in
		// both branches.
		authenticationManager.handleAuthenticationResponse(updateMessageStatusResponseContent, true);

		if (mListener != null) {
			// The listener gets the raw code, so 1000 or any other server value reaches it
			// unchanged.
			mListener.onUpdateMessageStatusChange(request.getCodeResponse());
		}

	}

	/**
	 * Same recovery as requestDidFailWithError: fixed toast, restore of the saved state and -1 to
	 * the listener.
	 */
	@Override
	public void requestDidTimeout(Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> request) {
		Log.d(TAG, "RequestDidTimeout: loginResponseContent = " + request.getContent());
		if (mActivity != null) {
			Toast.makeText(mActivity.getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
		}

		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
		AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();

		/* Restore the state saved before the request */
		AuthenticationResponseContent authenticationResponse = new AuthenticationResponseContent();
		authenticationResponse.setAuthenticationState(lastState.code);
		// Without this step the state would stay logging-in after a timeout.
		authenticationManager.handleAuthenticationResponse(authenticationResponse, true);

		if (mListener != null) {
			mListener.onUpdateMessageStatusChange(-1);
		}
	}

	/**
	 * Only one listener is kept; a new call replaces the previous one.
	 */
	public void setListener(UpdateMessageStatusListener listener) {
		mListener = listener;
	}

	/**
	 * Listener for update message status
	 * 
	 */
	public interface UpdateMessageStatusListener {

		/**
		 * responseCode is the server code on success, or -1 when the request failed or timed out.
		 */
		public void onUpdateMessageStatusChange(int responseCode);
	}


}
