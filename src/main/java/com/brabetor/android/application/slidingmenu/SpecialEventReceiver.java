/*
 * Reacts to a settings broadcast by asking the owning FragmentMenu to redraw its special-event
 * section.
 */
package com.brabetor.android.application.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the special-event section when the global settings change.
 */
class SpecialEventReceiver extends BroadcastReceiver {

	final FragmentMenu fragment;

	SpecialEventReceiver(FragmentMenu fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not checked, so every broadcast this receiver gets triggers a redraw.
		fragment.handleSpecialEventView();
	}
}
