/*
 * Shows an additional HTML message from AuthenticationManager in a WebView with a confirm button
 * whose click listener is built with this activity. It marks the static visible flag on creation,
 * starts with confirmed false, and finishes when the authentication state becomes logged in or
 * logged out.
 */
package com.brabetor.android.authentication.screen;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.screen.GenericActivity;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

/**
 * The Class MissingDataActivity.
 */
public class MissingDataActivity extends GenericActivity {

	/** The log tag. */
	private static final String logTag = MissingDataActivity.class
			.getSimpleName();

	/** The visible. */
	static boolean visible = false;

	/**
	 * The delayed handler.
	 */
	private static final Handler handler = new DelayedMissingDataHandler();

	/**
	 * Confirmed
	 */
	private boolean confirmed;

	// _______________________________________________________________________________________
	// Activity life cycle
	// _______________________________________________________________________________________

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below can find these views.
		setContentView(R.layout.missing_data_screen);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		Logger.i(
				"TAG",
				"getAdditionnalMessages %s and migration Url %s",
				AuthenticationManager.getInstance().getAdditionalMessage(),
				AuthenticationManager.getInstance().getMigrationUrl());

		WebView aWebView = (WebView) findViewById(R.id.missing_data_web_view);

		// The manager's additional message is rendered directly as UTF-8 HTML with no base URL.
		aWebView.loadDataWithBaseURL(null, AuthenticationManager.getInstance()
				.getAdditionalMessage(), "text/html", "UTF-8", null);
		aWebView.setBackgroundColor(getResources().getColor(
				R.color.background_grey));

		// adjust text size
		WebSettings ws = aWebView.getSettings();
		// Applies only where the HTML does not set its own font size.
		ws.setDefaultFontSize(12);

		// Confirm button
		Button aDialogConfirmButton = (Button) findViewById(R.id.missing_data_confirm_button);

		// The listener gets a reference to this activity.
		aDialogConfirmButton
				.setOnClickListener(new MissingDataClickListener(this));

		// Static and shared by every instance; this class sets it true on each creation and never
		// resets it.
		visible = true;
		// Reset on each creation, so a recreated screen starts unconfirmed.
		confirmed = false;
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
		// The superclass handles the new state before this screen decides whether to close.
		super.onAuthenticationStateChanged(anAuthenticationState);
		// Both logged-in and logged-out close the screen; any other state keeps it shown.
		switch (anAuthenticationState) {
		case AUTHENTICATION_STATE_LOGGED_IN:
		case AUTHENTICATION_STATE_LOGGED_OUT:
			finish();
			break;
		default:
			break;
		}
	}

}
