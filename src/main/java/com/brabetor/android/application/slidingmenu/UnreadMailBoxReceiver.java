/*
 * Passes the unread count carried by an unread-mailbox broadcast on to the owning FragmentMenu's
 * message badge.
 */
package com.brabetor.android.application.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.intent.UnreadedMailBoxIntent;

/**
 * Shows the unread message count on the menu's message badge.
 */
class UnreadMailBoxReceiver extends BroadcastReceiver {

	final FragmentMenu fragment;

	UnreadMailBoxReceiver(FragmentMenu fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other intents are dropped without touching the badge.
		if (intent instanceof UnreadedMailBoxIntent) {
			fragment.showMessageBadge(((UnreadedMailBoxIntent) intent).getUnreadCount());
		}
	}
}
