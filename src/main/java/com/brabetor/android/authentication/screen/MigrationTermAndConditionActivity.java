/*
 * Shows a terms-and-conditions HTML message from AuthenticationManager in a WebView, with a
 * checkbox and a confirm button whose click listener is built with this activity.
 * sendMigrationRequest saves the current authentication state, then sends a "migration" login
 * request with the stored credentials, and this activity receives the result as the request
 * callback. On success the server's login response goes to AuthenticationManager. On failure or
 * timeout a response carrying the saved state code goes to it instead. The screen finishes once
 * the state becomes logged in or logged out, and termsAccepted follows each outcome.
 */
package com.brabetor.android.authentication.screen;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.authentication.UpdateMessageStatusRequestManager;
import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.authentication.model.LoginRequestContent;
import com.brabetor.android.authentication.model.LoginResponseContent;
import com.brabetor.android.screen.GenericActivity;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

/**
 * The Class MigrationTermAndConditionActivity.
 */
public class MigrationTermAndConditionActivity extends
		GenericActivity implements UpdateMessageStatusRequestManager.UpdateMessageStatusListener,
		Request.Callback<LoginRequestContent, LoginResponseContent> {

	/** The log tag. */
	private static final String logTag = MigrationTermAndConditionActivity.class
			.getSimpleName();

	/** The visible. */
	static boolean visible = false;

	/**
	 * The msg status notifier.
	 */
	private UpdateMessageStatusRequestManager messageStatusNotifier;

	/**
	 * The terms accepted.
	 */
	boolean termsAccepted;

	/** The terms check box. */
	CheckBox termsCheckBox;

	/** The delayed redirect handler. */
	static final Handler handler = new DelayedRedirectHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they return null for
		// these views.
		setContentView(R.layout.migration_and_term_condition_screen);

		// A new manager is created on each onCreate; its listener is cleared again in
		// onUpdateMessageStatusChange.
		messageStatusNotifier = new UpdateMessageStatusRequestManager();

		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		Logger.i(
				"TAG",
				"getTandCMessage %s and getTandCErrorMessage %s",
				AuthenticationManager.getInstance().getTandCMessage(),
				AuthenticationManager.getInstance().getTandCErrorMessage());

		WebView aWebView = (WebView) findViewById(R.id.migration_web_view);

		// With null base and history URLs, the manager's HTML string is rendered directly as UTF-8
		// text/html.
		aWebView.loadDataWithBaseURL(null, AuthenticationManager.getInstance()
				.getTandCMessage(), "text/html", "UTF-8", null);
		aWebView.setBackgroundColor(getResources().getColor(
				R.color.background_grey));

		// adjust text size
		WebSettings ws = aWebView.getSettings();
		// Applies only where the HTML does not set its own font size.
		ws.setDefaultFontSize(12);

		// Migration confirm button
		Button aDialogConfirmButton = (Button) findViewById(R.id.migration_confirm_button);
		// Kept in a package-visible field, unlike the button, which is only reached through its
		// listener.
		termsCheckBox = (CheckBox) findViewById(R.id.migration_checkbox);

		aDialogConfirmButton
				.setOnClickListener(new MigrationClickListener(this));

		// visible is static and shared by every instance in the process; this class sets it true
		// on each creation and never resets it.
		visible = true;
		// Starts false on each creation; only a successful migration request or message id 1000
		// sets it true.
		termsAccepted = false;
	}

	/**
	 * sending login rest request to the server to update MIGRATE user state.
	 */
	final void sendMigrationRequest() {

		AuthenticationManager anAuthenticationManager = AuthenticationManager
				.getInstance();

		// Request content
		LoginRequestContent aContent = new LoginRequestContent();
		// Credentials are read from the manager at send time, not captured at onCreate.
		aContent.setUserName(anAuthenticationManager.getUsername());
		aContent.setPassword(anAuthenticationManager.getPassword());
		// Must run before sending: the failure and timeout callbacks read this saved state back to
		// build their fallback response.
		anAuthenticationManager
				.setLastState(anAuthenticationManager.getAuthenticationState());

		RequestImpl<LoginRequestContent, LoginResponseContent> aRequest = new RequestImpl<LoginRequestContent, LoginResponseContent>(
				"migration", aContent);

		// This activity is the callback, so the result arrives in requestDidSucceed,
		// requestDidFailWithError or requestDidTimeout below; 60000L is the timeout passed to the
		// channel.
		getClientChannel().sendRequest(aRequest,
				MigrationTermAndConditionActivity.this,
				60000L);

		Logger.i(logTag,
				"MigrationTermAndConditionActivity-> sendRequest ");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brabetor.android.screen.GenericActivity#onAuthenticationStateChanged
	 * (com.brabetor.android.authentication.AuthenticationManager.AuthenticationState
	 * )
	 */
	@Override
	public void onAuthenticationStateChanged(
			AuthenticationState anAuthenticationState) {
		// The superclass handles the state first, so its work happens before this screen can
		// finish.
		super.onAuthenticationStateChanged(anAuthenticationState);
		// Both logged-in and logged-out end this screen; any other state leaves it open.
		switch (anAuthenticationState) {
		case AUTHENTICATION_STATE_LOGGED_IN:
		case AUTHENTICATION_STATE_LOGGED_OUT:
			finish();
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.brabetor.android.authentication.UpdateMessageStatusRequestManager.UpdateMessageStatusListener#onUpdateMessageStatusChange(int)
	 */
	@Override
	public void onUpdateMessageStatusChange(int theMessageId) {
		// Only message id 1000 marks the terms as accepted, but every id still detaches the
		// listener below.
		if (theMessageId == 1000) {
			termsAccepted = true;
		}
		// Detach listener.
		messageStatusNotifier
				.setListener((UpdateMessageStatusRequestManager.UpdateMessageStatusListener) null);
	}

	/* (non-Javadoc)
	 * @see com.motwin.android.network.request.Request.Callback#requestDidSucceed(com.motwin.android.network.request.Request)
	 */
	@Override
	public void requestDidSucceed(
			Request<LoginRequestContent, LoginResponseContent> request) {

		// Set before the response is handed on, so the flag is already true if the state change
		// finishes this screen.
		termsAccepted = true;

		LoginResponseContent aLoginContent = request
				.getResponseContent();

		Logger.i(logTag,
				"MigrationTermAndConditionActivity-> requestDidSucceed :LoginRequestContent %s",
				request.getContent().toString());

		Logger.i(logTag,
				"MigrationTermAndConditionActivity-> requestDidSucceed :getCodeResponse %s",
				request.getCodeResponse());

		Logger.i(
				logTag,
				"MigrationTermAndConditionActivity-> requestDidSucceed: LoginResponseContent %s ",
				request.getResponseContent().toString());

		// The server's response is passed on unchanged; any resulting state change reaches
		// onAuthenticationStateChanged above.
		AuthenticationManager.getInstance().handleAuthenticationResponse(
				aLoginContent, true);
	}

	/* (non-Javadoc)
	 * @see com.motwin.android.network.request.Request.Callback#requestDidFailWithError(com.motwin.android.network.request.Request, com.motwin.android.network.request.RequestError)
	 */
	@Override
	public void requestDidFailWithError(
			Request<LoginRequestContent, LoginResponseContent> request,
			RequestError aRequestError) {

		// A failed request leaves the terms unaccepted, even if the message status path set the
		// flag earlier.
		termsAccepted = false;

		Logger.i(logTag,
				"MigrationTermAndConditionActivity-> requestDidFailWithError :LoginRequestContent %s",
				request.getContent().toString());

		Logger.i(logTag,
				"MigrationTermAndConditionActivity-> requestDidFailWithError :LoginResponseContent %s",
				request.getResponseContent());

		Logger.i(
				logTag,
				"MigrationTermAndConditionActivity-> requestDidFailWithError :aRequestError %s : %s",
				aRequestError.getCode(), aRequestError.getMessage());

		AuthenticationManager anAuthenticationManager = AuthenticationManager
				.getInstance();

		// This is the state saved by sendMigrationRequest; e.g. if the manager was in state X when
		// the request left, the fallback response below carries X's code.
		AuthenticationState lastStete = anAuthenticationManager.getLastState();
		AuthenticationResponseContent aAuthenticationResponseContent = new AuthenticationResponseContent();
		// Only the state code is filled in; every other field of the new content keeps its default
		// value.
		aAuthenticationResponseContent.setAuthenticationState(lastStete.code);
		anAuthenticationManager.handleAuthenticationResponse(
				aAuthenticationResponseContent, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.motwin.android.network.request.Request.Callback#requestDidTimeout(com
	 * .motwin.android.network.request.Request)
	 */
	@Override
	public void requestDidTimeout(
			Request<LoginRequestContent, LoginResponseContent> request) {

		// A timeout is treated exactly like a failure: the flag is cleared and the saved state is
		// replayed.
		termsAccepted = false;

		Logger.i(logTag,
				"MigrationTermAndConditionActivity-> requestDidTimeout ");

		AuthenticationManager anAuthenticationManager = AuthenticationManager
				.getInstance();

		// Same fallback as requestDidFailWithError: a fresh response holding only the state saved
		// before sending.
		AuthenticationState lastStete = anAuthenticationManager.getLastState();
		AuthenticationResponseContent aAuthenticationResponseContent = new AuthenticationResponseContent();
		aAuthenticationResponseContent.setAuthenticationState(lastStete.code);
		anAuthenticationManager.handleAuthenticationResponse(
				aAuthenticationResponseContent, true);
	}
}
