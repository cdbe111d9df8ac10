/*
 * Forwards authentication-state broadcasts to the FragmentMenu it was built with, which rebinds
 * its header from the app version and the new state.
 */
package com.brabetor.android.application.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.authentication.AuthenticationStateChangedIntent;
import com.brabetor.android.settings.GlobalSettingsManager;

/**
 * Rebinds the menu header to the new authentication state.
 */
class AuthStateReceiver extends BroadcastReceiver {

	final FragmentMenu fragment;

	AuthStateReceiver(FragmentMenu fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other intent delivered here is ignored, since only this subclass carries a state to
		// pass on.
		if (intent instanceof AuthenticationStateChangedIntent) {
			fragment.bindViewWithConfiguration(GlobalSettingsManager.appVersion,
					((AuthenticationStateChangedIntent) intent).getAuthenticationState());
		}
	}
}
