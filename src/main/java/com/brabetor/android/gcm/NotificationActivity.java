package com.brabetor.android.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.ProtectedIntent;

/**
 * Opened from a notification. On every resume it starts the intent passed in nextIntent, or the
 * home intent when none was given.
 */
public class NotificationActivity extends Activity {

	private static final String TAG = "NotificationActivity";

	public static final String EXTRA_KEY_NEXT_INTENT = "nextIntent";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "OnCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.d(TAG, "OnStart");
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "OnResume");

		// Retrieve the (optional) next activity intent
		Intent nextIntent = getIntent().getParcelableExtra(EXTRA_KEY_NEXT_INTENT);

		if (nextIntent == null) {
			// Use the default home intent
			nextIntent = IntentFactory.getHomeIntent(this);
		}

		// When no activity sits below this one in its task, the splash screen runs first and then
		// forwards the next intent.
		if (isTaskRoot()) {
			/*
			 * Root of its task: go through the splash screen intent, which
			 * forwards the next intent.
			 */
			startActivity(IntentFactory.getSplashScreenIntent(this, nextIntent));
		} else
		/*
		 * Otherwise, simply start the next activity
		 */
			startActivity(nextIntent);

	}

	@Override
	protected void onPause() {

		Log.d(TAG, "OnPause");
		super.onPause();
	}

	@Override
	protected void onStop() {

		Log.d(TAG, "OnStop");

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		Log.d(TAG, "OnDestroy");

		super.onDestroy();
	}

	/**
	 * Every start from this activity goes through this check, including the splash path. A
	 * protected intent while logged out is replaced by a login intent that is given the original.
	 */
	@Override
	public void startActivity(Intent intent) {
		if (ProtectedIntent.isProtected(intent)) {
			// Protected activity

			if (!AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
				// User not logged in, replace with login intent
				intent = IntentFactory.getLoginIntent(this, intent);
			}
		}

		super.startActivity(intent);
	}

}
