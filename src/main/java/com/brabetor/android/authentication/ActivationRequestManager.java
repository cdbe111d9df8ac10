/*
 * Sends the "activate" request with a code and passes the reply on to the AuthenticationManager.
 * sendActivationRequest stores the code, saves the current authentication state as the last state,
 * and sends with this object as the callback. On an error or timeout, an empty stored code sends
 * the outcome to the ActivationCallback, if one is set, instead of showing a toast. When a reply
 * arrives, the callback's success method runs first whatever the code, and then the code decides
 * how handleAuthenticationResponse is called.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.model.ActivationRequestContent;
import com.brabetor.android.authentication.model.ActivationResponseContent;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

/**
 * This class is a helper for the activation request.
 *
 */
public class ActivationRequestManager implements Request.Callback<ActivationRequestContent, ActivationResponseContent> {


	private Activity activity;
	private ActivationCallback callback;
	/**
	 * Holds the code from the latest send. An empty string selects the callback path on an error
	 * or timeout.
	 */
	private String activationCode = null;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	//---------------------------//
	// Interface                 //
	//---------------------------//

	public void sendActivationRequest(ClientChannel clientChannel, String code ) {
		// Stored before sending so that the error and timeout callbacks can read it.
		this.activationCode = code;

		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

		ActivationRequestContent activationRequestContent = new ActivationRequestContent(code);
		Request<ActivationRequestContent, ActivationResponseContent> activationRequest = new RequestImpl<ActivationRequestContent, ActivationResponseContent>("activate", activationRequestContent);
		// This saved state is what the default reply branch puts back.
		authenticationManager.setLastState(authenticationManager.getAuthenticationState());
		clientChannel.sendRequest(activationRequest, this, 30000L);
	}

	//---------------------------//
	// Callback                  //
	//---------------------------//

	@Override
	public void requestDidFailWithError(Request<ActivationRequestContent, ActivationResponseContent> request, RequestError error) {
		Log.e("ActivationRequestManager", "RequestDidFailWithError: loginResponseContent = " + request.getContent() + ", error = " + error);
		// For example, a send with "" and a callback set calls activationCodeRequestDidFailed,
		// while a send with "1234" shows a toast instead when an activity is set.
		if (callback != null && activationCode.equals("")) {
			callback.activationCodeRequestDidFailed();
		} else if (activity != null) {
			Toast.makeText(activity.getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void requestDidSucceed(Request<ActivationRequestContent, ActivationResponseContent> request) {

		Log.d("ActivationRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", loginResponseContent = " + request.getContent());

		// Runs for every reply code, including the default branch, before the switch.
		if (callback != null) {
			callback.activationCodeRequestSucceeded();
		}

		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
		ActivationResponseContent activationResponseContent = request.getResponseContent();


		switch (request.getCodeResponse()) {
			// Code 1001 forwards the response with false and shows no toast.
			case 1001: {
				authenticationManager.handleAuthenticationResponse(activationResponseContent,false);
			}
			break;

			// Code 1000 shows the server's message and forwards the response with true, but only
			// when an activity is set. With no activity, nothing reaches the manager on this
			// branch.
			case 1000 : {
				Log.d("ActivationRequestManager", "code accepted");
				if (activity != null) {
					Toast.makeText(activity.getBaseContext(), activationResponseContent.getAuthenticationMessage() , Toast.LENGTH_LONG).show();

					authenticationManager.handleAuthenticationResponse(activationResponseContent, true);
				}
			}
			break;

			// For any other code, the response's state is overwritten with the state saved at send
			// time. For example, if the manager was in state X before sending, X is passed back to
			// handleAuthenticationResponse with false.
			default: {
				Log.d("ActivationRequestManager", "activation failed");
				if (activity != null) {
					Log.d("ActivationRequestManager", "mActivity != null");
					Toast.makeText(activity.getBaseContext(), R.string.authentication_activation_message_error, Toast.LENGTH_SHORT).show();
				}
				activationResponseContent.setAuthenticationState(authenticationManager.getLastState().code);
				authenticationManager.handleAuthenticationResponse(activationResponseContent, false);
			}
			break;
		}

	}

	@Override
	public void requestDidTimeout(Request<ActivationRequestContent, ActivationResponseContent> request) {

		Log.d("ActivationRequestManager", "RequestDidTimeout: loginResponseContent = " + request.getContent());
		// Routes the outcome the same way as the error path, but calls the callback's timeout
		// method.
		if  (callback != null && activationCode.equals("")) {
			callback.activationCodeRequestDidTimeOut();
		} else if (activity != null) {
			Toast.makeText(activity.getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
		}
	}

	public void setCallback(ActivationCallback callback) {
		this.callback = callback;
	}
}
