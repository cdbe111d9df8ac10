/*
 * Builds an AuthState from the AuthenticationManager singleton and writes it through
 * AuthStateStorage on an AsyncTask background thread. The context is held only for that one save
 * and dropped in the finally block afterwards.
 */
package com.brabetor.android.authentication.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.brabetor.android.authentication.AuthenticationManager;
import com.google.common.base.Preconditions;

public class AuthStateSaveTask extends AsyncTask<Void, Void, Void> {
	private Context context;

	public AuthStateSaveTask(Context context) {
		Preconditions.checkNotNull(context, "Context cannot be null");
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Delegates so the save can also be called directly, outside the AsyncTask machinery.
		return saveInBackground(params);
	}

	protected Void saveInBackground(Void... options) {
		try {
			AuthState auth = buildAuthState();
			AuthStateStorage.saveAuthState(auth, context);

		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success and failure, so the context is released after one run; a second run
			// would have no context.
			context = null;
		}

		return null;
	}

	private AuthState buildAuthState() {
		AuthenticationManager auth = AuthenticationManager.getInstance();

		AuthState authState = new AuthState();
		authState.setMessage(auth.getActivationAddress());
		authState.setActivationDate(auth.getActivationDate());
		authState.setHasValidatedConditions(auth.getHasValidatedConditions());
		authState.setI18nConfiguration(auth.getI18nConfiguration());
		// The documents status, not an authentication state code, goes into this field.
		authState.setAuthenticationState(auth.getUserDocumentsStatus());
		authState.setUserId(auth.getUserId());

		return authState;
	}
}
